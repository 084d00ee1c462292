/*
 * Checks SDK helper rules that need no page or login: request signing, text encoding with a key,
 * parsing a stored user, and per-file storage.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.mz.libcommon.tools.StorageUtil;
import com.mz.libcommon.tools.encrypt.EncryptUtils;
import com.mz.sdk.bean.Uinfo;
import com.mz.sdk.tools.HttpsParam;

import org.junit.Test;

import java.util.HashMap;

public class SdkRulesTest extends GameTestBase {

    @Test
    public void signIsTheMd5OfTheSortedFieldsAndTheKeyWithoutTheSign() {
        HashMap<String, Object> fields = new HashMap<String, Object>();
        fields.put("tm", 1700000000L);
        fields.put("gid", "2001");
        fields.put("amt", 6.0);
        // The sign is the MD5 of the fields sorted by name, joined as name=value with "&", with
        // the key appended. Here that is amt=6.0&gid=2001&tm=1700000000 followed by k1, and the
        // double is written as 6.0.
        String sign = HttpsParam.encodeMd5Parameter(fields, "k1");
        assertEquals(HttpsParam.encryptionMd5("amt=6.0&gid=2001&tm=1700000000k1"), sign);
        // A well-known MD5 vector for "123456", fixing the output as lowercase hex.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", HttpsParam.encryptionMd5("123456"));
        // Adding the sign itself to the fields must leave the result unchanged, so the sign field
        // is left out of the hash.
        fields.put("sign", sign);
        assertEquals(sign, HttpsParam.encodeMd5Parameter(fields, "k1"));
        assertNotEquals(sign, HttpsParam.encodeMd5Parameter(fields, "k2"));
        fields.put("gid", "2002");
        assertNotEquals(sign, HttpsParam.encodeMd5Parameter(fields, "k1"));
    }

    @Test
    public void encodedTextComesBackOnlyWithTheSameKey() {
        String text = "{\"uname\":\"玩家1\",\"password\":\"x\"}";
        String encoded = EncryptUtils.encodeString(text, "6f1c2a9e4b7d4e08");
        assertFalse(encoded.contains("玩家1"));
        assertEquals(text, EncryptUtils.decodeString(encoded, "6f1c2a9e4b7d4e08"));
        assertNotEquals(text, EncryptUtils.decodeString(encoded, "other"));
    }

    @Test
    public void emptyStoredUserIsNoUser() {
        // An empty stored string gives no user rather than an empty one.
        assertNull(new Uinfo().parseUinfo(""));
        assertEquals("u1", new Uinfo().parseUinfo("{\"uname\":\"u1\"}").uname);
    }

    @Test
    public void storageKeepsDataPerFileAndAMissingFileReadsEmpty() {
        // With nothing saved yet, both the default file and a named one read as "".
        assertEquals("", StorageUtil.getDatas());
        assertEquals("", StorageUtil.getDatas("missing"));
        StorageUtil.saveData("默认\n第二行");
        StorageUtil.saveData("named", "other");
        // Each save ends with a newline, and the default file and the named file are kept apart.
        assertEquals("默认\n第二行\n", StorageUtil.getDatas());
        assertEquals("other\n", StorageUtil.getDatas("named"));
    }
}
