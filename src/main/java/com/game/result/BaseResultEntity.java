package com.game.result;

/**
 * 结果实体的基类
 */
public class BaseResultEntity {
}
