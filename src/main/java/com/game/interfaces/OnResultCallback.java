/*
 * Hands each wrapped JSON result string from the platform layer to the game.
 */
package com.game.interfaces;

/**
 * 结果回调：把封装好的json结果交给游戏
 */
public interface OnResultCallback {
    void onResult(String result);
}
