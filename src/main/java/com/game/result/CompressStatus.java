/*
 * Groups four consecutive int status codes derived from START, 10000 through 10003, and three
 * string key constants.
 */
package com.game.result;

public class CompressStatus {
    public final static int START = 10000;
    public final static int HANDLING = START + 1;
    public final static int COMPLETED = START + 2;
    public final static int ERROR = START + 3;
    public final static String PERCENT = "PERCENT";
    public final static String MAX_VALUE = "MAXVALUE";
    public final static String ERROR_COM = "ERROR";
}
