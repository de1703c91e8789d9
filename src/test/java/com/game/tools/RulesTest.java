/*
 * Plain-logic tests for the result format, the code table, logging, file copying and the local
 * key-value store. getCommonResult is checked to wrap a ResultCode into state_code and message
 * with the given object or array under data, and GoodsListResult to map each Goods field to its
 * JSON key. The Cache test overwrites the store file with junk bytes and forces a reload through
 * reflection, so it behaves like a new process start.
 */
package com.game.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.game.cocos2d.Goods;
import com.game.other.ResultCode;
import com.game.result.ErrorResult;
import com.game.result.GoodsListResult;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void resultsReachTheGameAsStateCodeMessageAndData() throws Exception {
        JSONObject one = new JSONObject(Utils.getInstance().getCommonResult(ResultCode.PAY_SUCCESS,
                new JSONObject().put("k", "v")));
        assertEquals(100, one.getInt("state_code"));
        assertEquals("支付成功", one.getString("message"));
        assertEquals("v", one.getJSONObject("data").getString("k"));

        GoodsListResult goods = new GoodsListResult();
        // By the assertions below, the constructor's 60, buy1 and reg1 become goods_number,
        // goods_id and goods_register_id, and setType(1) gives type 1.
        goods.setList(Collections.singletonList(new Goods("元寶", 60, "buy1", "reg1", 6.0).setType(1)));
        JSONObject list = new JSONObject(Utils.getInstance().getCommonResult(ResultCode.GOODS_SUCCESS, goods.toJsonArray()));
        assertEquals(800, list.getInt("state_code"));
        JSONObject item = list.getJSONArray("data").getJSONObject(0);
        assertEquals("buy1", item.getString("goods_id"));
        assertEquals("reg1", item.getString("goods_register_id"));
        assertEquals(60, item.getInt("goods_number"));
        assertEquals(1, item.getInt("type"));
    }

    @Test(expected = JSONException.class)
    public void errorResultNeedsEveryKey() throws Exception {
        // The JSON has request, error_code and sys_message but not every key ErrorResult reads, so
        // toJson throws JSONException.
        ErrorResult.toJson("{\"request\":\"pay\",\"error_code\":3,\"sys_message\":\"timeout\"}");
    }

    @Test
    public void parserKnowsEveryCode() {
        for (ResultCode code : ResultCode.values()) {
            // Round trip: parser(getCode()) returns the same constant for each value, and an
            // unknown code such as 999 gives null.
            assertEquals(code, ResultCode.parser(code.getCode()));
        }
        assertNull(ResultCode.parser(999));
    }

    @Test
    public void setDebugLogSilencesOnlyTheDebugLogs() {
        // With debug logs off, d, e and i are dropped while dd, ee and ii still log under
        // PlatformLog.TAG; logging is turned back on afterwards so later tests see debug output.
        PlatformLog.setDebugLog(false);
        PlatformLog.d("d");
        PlatformLog.e("e");
        PlatformLog.i("i");
        PlatformLog.dd("dd");
        PlatformLog.ee("ee");
        PlatformLog.ii("ii");
        PlatformLog.setDebugLog(true);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PlatformLog.TAG)) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList("dd", "ee", "ii"), logged);
    }

    @Test
    public void copyFileKeepsTheBytes() throws Exception {
        // Bytes that are not valid UTF-8 show the copy is byte for byte, not text; the target sits
        // in a copy/ folder that the test does not create.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xff, (byte) 0xfe, 0, (byte) 0xc3};
        File from = File.createTempFile("from", ".png");
        Files.write(from.toPath(), bytes);
        File to = new File(from.getParentFile(), "copy/" + from.getName());
        Utils.getInstance().copyFile(from.getPath(), to.getPath());
        assertArrayEquals(bytes, Files.readAllBytes(to.toPath()));
    }

    @Test
    public void storageStartsEmptyOverACorruptFileAndKeepsSafeStringsEncoded() throws Exception {
        File file = new File("data/data/com.ludoogames.jxqy/files/appLocalLowData/storage.ser");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // a fresh process: the map is not loaded yet
        Field storage = Cache.class.getDeclaredField("storage");
        storage.setAccessible(true);
        // Clearing the static map and invoking the private load makes the store read the corrupt
        // file as on a fresh start; the put and fetch that follow prove it is still usable.
        storage.set(null, null);
        Method load = Cache.class.getDeclaredMethod("load");
        load.setAccessible(true);
        load.invoke(null);

        Cache.safetyPut("password", "密碼 123");
        assertEquals("密碼 123", Cache.fetchSafetyString("password"));
        // safetyPut stores an encoded form: fetchSafetyString returns the plain text, while
        // fetchString returns the stored value, which lacks the 123.
        assertFalse(Cache.fetchString("password").contains("123"));
    }
}
