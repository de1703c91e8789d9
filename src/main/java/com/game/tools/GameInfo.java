/*
 * Holds one player's session, role, server and app details as mutable fields, filled in through
 * chained setters that each return the same instance. Every setter except setPassword logs the
 * whole object through PlatformLog.d right after assigning, so that output appears only while
 * PlatformLog's debug switch is on. The three setters that take a Context do not take a value. Two
 * read the installed package's version data, and one asks Utils for a device id.
 */
package com.game.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
* 游戏信息设置
*/
public class GameInfo {
	
    private String token;
    private String accountId;
    private String channelid;
    private String gameUid;

    private String roleName;
    private String roleId;
    private int roleLevel;
    private long roleCreateTime;
    private int serverId;
    private String serverName;
    private String partyName;
    private int balance;
    private int vipLevel;

    /**
     * Left out of toString and set without a log call, so this class never writes it to the log.
     */
    private String password;
    
    /**
     * Filled by setAppVersionCode; it is 0 until then, and also 0 when the package lookup returns
     * null.
     */
    private int versionCode;
    /**
     * Filled by setAppVersionName; it is null until that runs or when the lookup throws, and
     * "unKnow" when the lookup returns null.
     */
    private String versionName;
    
    /**
     * Filled by setDeviceId from the shared lookup in Utils; like the version fields, it is left
     * out of toString.
     */
    private String deviceId;

    public String getToken() {
        return token;
    }

    /**
     * Returns this so calls can chain, e.g. new GameInfo().setToken(t).setRoleId(r); each link
     * logs the full state once, so that chain writes two log lines.
     */
    public GameInfo setToken(String token) {
    	this.token = token;
    	PlatformLog.d(toString());
		return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public GameInfo setAccountId(String accountId) {
    	this.accountId = accountId;
    	PlatformLog.d(toString());
		return this;
    }

    public String getChannelid() {
        return channelid;
    }
    
    public GameInfo setChannelid(String channelid) {
    	this.channelid = channelid;
    	PlatformLog.d(toString());
		return this;
    }

    public String getGameUid() {
        return gameUid;
    }

    public GameInfo setGameUid(String gameUid) {
    	this.gameUid = gameUid;
    	PlatformLog.d(toString());
		return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public GameInfo setRoleName(String roleName) {
    	this.roleName = roleName;
    	PlatformLog.d(toString());
		return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public GameInfo setRoleId(String roleId) {
    	this.roleId = roleId;
    	PlatformLog.d(toString());
		return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public GameInfo setRoleLevel(int roleLevel) {
    	this.roleLevel = roleLevel;
    	PlatformLog.d(toString());
		return this;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public GameInfo setRoleCreateTime(long roleCreateTime) {
    	this.roleCreateTime = roleCreateTime;
    	PlatformLog.d(toString());
		return this;
    }

    public int getServerId() {
        return serverId;
    }

    public GameInfo setServerId(int serverId) {
    	this.serverId = serverId;
    	PlatformLog.d(toString());
		return this;
    }

    public String getServerName() {
        return serverName;
    }

    public GameInfo setServerName(String serverName) {
    	this.serverName = serverName;
    	PlatformLog.d(toString());
		return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public GameInfo setPartyName(String partyName) {
    	this.partyName = partyName;
    	PlatformLog.d(toString());
		return this;
    }

    public int getBalance() {
        return balance;
    }

    public GameInfo setBalance(int balance) {
    	this.balance = balance;
    	PlatformLog.d(toString());
		return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public GameInfo setVipLevel(int vipLevel) {
    	this.vipLevel = vipLevel;
    	PlatformLog.d(toString());
		return this;
    }
    
    public String getPassword() {
        return password;
    }
    public GameInfo setPassword(String password) {
    	this.password = password;
    	return this;
    }

    /**
     * Looks up this app's own package with flags 0. If the name is not found, the exception is
     * printed and versionName keeps its previous value, yet the state is still logged and this is
     * returned.
     */
    public GameInfo setAppVersionName(Context context){
    	PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi==null? "unKnow" : pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	PlatformLog.d(toString());
    	return this;
    }
    
    public String getAppVersionName(){
    	return versionName;
    }
    
    /**
     * Same lookup as setAppVersionName, but stores the integer versionCode of the PackageInfo.
     */
    public GameInfo setAppVersionCode(Context context){
		PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi!=null? pi.versionCode : 0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	PlatformLog.d(toString());
    	return this;
	}
    
    /**
     * Utils.getDeviceID runs its whole fallback chain on every call and returns the static id it
     * leaves behind.
     */
    public GameInfo setDeviceId(Context context){
    	deviceId = Utils.getDeviceID(context);
    	PlatformLog.d(toString());
    	return this;
    }
    
    public String getDeviceId(){
    	return deviceId;
    }
    
    public int getAppVersionCode(){
    	return versionCode;
    }

    /**
     * roleLevel and serverId are printed in quotes although they are ints, and channelid appears
     * under the label channelOid; anything reading this text must expect both.
     */
    @Override
    public String toString() {
        // the token is masked because this string is written to the log
        return "GameInfo{" +
                "token='" + (token == null ? null : "***") + '\'' +
                ", accountId='" + accountId + '\'' +
                ", channelOid='" + channelid + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
