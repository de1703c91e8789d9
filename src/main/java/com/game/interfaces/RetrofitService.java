package com.game.interfaces;

/**
 * NetCenter 的网络服务接口
 */
public interface RetrofitService {
}
