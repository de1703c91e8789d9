package com.game.interfaces;

import com.game.cocos2d.Goods;

/**
 * Contract the game calls into. Most methods return void, and the exit() doc shows outcomes
 * arriving later as ResultCode values rather than as return values.
 */
public interface GameInterface {
    boolean pluginAvailable(String name);  //判断插件是否可用

    /**
     * 请求用户登录
     */
    void login();

    /**
     * 切换账号
     */
    void switchUser();

    /**
     * 查询充值记录
     */
    void payHistoryView();

    /**
     * 查询商品列表
     */
    void goodsData();

    /**
     * 角色创建  请调用该接口
     *
     * @param role_id; // 角色id
     * @param role_name; // 角色名称
     * @param level; // 等级
     * @param zoneId; // 区服
     */
    void roleCreate(String role_id, String role_name, int level, long zoneId);

    /**
     * 用户等级升级。
     *
     * @param level 当前用户等级。
     */
    void roleUpgrade(int level);

    /**
     * 请求充值
     *
     * @param goods_id;   // 商品ID
     * @param currency_id; // 货币ID
     */
    void currencyReqMet(String goods_id, String currency_id, String... other);

    /**
     * 请求充值
     *
     * @param goods_id; // 商品ID
     * @param currency; // 货币
     * @param other; // 拓展信息
     */
    void currencyReqMetJson(String goods_id, String currency, String other);

    /**
     * 退出游戏 该接口先去检查是否有退出对话框，有则显示，无则回调ResultCode.EXIT_GAME_DIALOG
     */
    void exit();

    /**
     * 切换到用户中心
     */
    void userCenter();

    /**
     * 切换到客服中心
     */
    void serviceCenter();

    /**
     * 角色开始游戏请调用该接方法。游戏真正开始调用
     *
     * @param role_id; // 角色id
     * @param role_name; // 角色名称
     * @param level; // 等级
     * @param zone_name; // 区服name
     * @param zone_id; // 区服id
     * @param vip; // vip等级[如果没有则写0]
     * @param currency; // 拥有的金钱数
     */
    void gameStarted(String role_id, String role_name, int level, String zone_name, int zone_id, int vip, long currency);

    /**
     * 注销
     */
    void logout();

    boolean apiAvailable(int code);

    /**
     * The price here is a double, while the String overload of pay takes an int price, so callers
     * must convert when moving between the two.
     */
    void payWilful(String goodsId, double goodsPrice, String thread, int count, int type);

    /**
     * Two pay overloads: this one takes a Goods object; the next takes the id, pay mode and price
     * as separate values.
     */
    void pay(Goods goods, int count, int type);

    void pay(String goodsId, String payMode, int price, int count);

    void payHistory(int page, int limit);

    void showBindingView();

    void gameEvent(String eventId);

    void channelExtend(String extend, String param);

    /**
     * 选择服务器
     *
     * @param zoneId
     * @param name
     */
    void enterServer(int zoneId, String name);

    /**
     * 批量替换订单
     */
    void replaceOrder();

    /**
     * 是否为实名认证
     */
    void isAuthention();

    void tokenVerify(boolean gamePack, String url, String extra, String sign);

    void showToast(String text);

    void otherVerify(String token);

    /**
     * The OnResultCallback passed here is the one supplied to this layer for reporting outcomes.
     */
    void initSDK(OnResultCallback onResultListener);

    void killGame();

    // 专门用于设置fps的接口！
    void fps(int i);

    //    request host
    void getHost();
}
