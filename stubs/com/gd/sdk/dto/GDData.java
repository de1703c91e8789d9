/*
 * Stand-in for the publisher SDK's HTTP answer (the SDK can't be had here); nothing reads it.
 */
package com.gd.sdk.dto;

public class GDData {
}
