/*
 * Process-wide holder that keeps the AppActivity, GameInfo and callback passed to init, and hands
 * out a single GameImp built lazily from them. init must run before the first game() call, because
 * GameImp is built once from the values set at that moment, and a later init does not rebuild it.
 */
package com.game.cocos2d;

import com.game.interfaces.OnResultCallback;
import com.game.tools.GameImp;
import com.game.tools.GameInfo;

import org.cocos2dx.javascript.AppActivity;

/**
 * 描述：具体游戏接入管理类
 */

public class PlatformGame {

    private static AppActivity mainActivity;
    private static OnResultCallback callback;
    private GameImp gameInstance;
    private GameInfo gameInfo;

    private PlatformGame() {
        System.out.println("Singleton has loaded");
    }

    /**
     * The nested holder class is loaded on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class PlatformGameHolder {
        private static PlatformGame instance = new PlatformGame();
    }

    public static final PlatformGame getInstance() {
        return PlatformGameHolder.instance;
    }

    /**
     * 进行些后续初始化
     */
    public PlatformGame init(AppActivity context, GameInfo gameInfo, OnResultCallback callback) {
        mainActivity = context;
        this.gameInfo = gameInfo;
        PlatformGame.callback = callback;
        return this;
    }

    /**
     * 返回游戏接入对象
     */
    public GameImp game() {
        if (gameInstance == null) {
            gameInstance = new GameImp(mainActivity, gameInfo, callback);
        }
        return gameInstance;
    }
}
