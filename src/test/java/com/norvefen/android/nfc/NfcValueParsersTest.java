/*
 * Runs the blood-pressure and glucose NFC parsers against a shadowed NfcV tag whose transceive
 * answers with the bytes a test stores in ShadowTag.response. Each test sets that response, or
 * parses a memory buffer directly. It then checks the header fields or the records, or that a bad
 * read or a wrong user throws.
 */
package com.norvefen.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.nfc.tech.NfcV;

import com.norvefen.android.bgm.nfc.NfcBgmValue;
import com.norvefen.android.bpm.WrongUserException;
import com.norvefen.android.bpm.nfc.NfcBpmValue;
import com.norvefen.tools.bg.BGRecord;
import com.norvefen.tools.bp.BPHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** The NFC parsers turn the bytes a meter's tag answers with into a header and records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NfcValueParsersTest.ShadowTag.class)
public class NfcValueParsersTest {

    /** Stand-in NfcV tag answering every command with one fixed response. */
    @Implements(NfcV.class)
    public static class ShadowTag {
        /**
         * Shared by every shadowed tag; a test sets it before the parser runs, and a test that
         * does not set it sees whatever an earlier test left.
         */
        static byte[] response;

        @Implementation
        protected byte[] transceive(byte[] data) {
            return response;
        }
    }

    @Test
    public void bloodPressureHeaderFromTheTag() {
        ShadowTag.response = new byte[] { 0, 0x10, 0x17, 0, 0, 12, 0, 0x05, 30, 0, 0, 0, 0, 0, 0, 0x05 };
        BPHeader header = NfcBpmValue.getInstance().getHeaderObject(Shadow.newInstanceOf(NfcV.class));
        assertEquals(1, header.getCurrentUser());
        assertEquals(23, header.getBaseYear());
        assertEquals(5, header.getMemType());
        assertEquals(30, header.getPersonIndex(0));
        assertEquals(12, header.getPersonIndex(1));
        // The full flags are checked per user index: users 0 and 2 are full and user 1 is not.
        assertTrue(header.getPersonFull(0));
        assertFalse(header.getPersonFull(1));
        assertTrue("every user whose memory is flagged full", header.getPersonFull(2));
    }

    @Test(expected = WrongUserException.class)
    public void aUserTheMemoryTypeHasNotIsReported() throws Exception {
        // memory type 0 holds one user only; the second is asked for
        NfcBpmValue.getInstance().getDataObject(Shadow.newInstanceOf(NfcV.class), 0x00, 1, 3, false, -1);
    }

    /**
     * expected = Exception.class passes for any exception, so this checks only that a one-byte
     * answer makes the read fail.
     */
    @Test(expected = Exception.class)
    public void aFailedGlucoseReadIsReported() throws Exception {
        ShadowTag.response = new byte[] { 0 };
        NfcBgmValue.getInstance().getDataObject(Shadow.newInstanceOf(NfcV.class), 3, 1);
    }

    @Test
    public void glucoseRecordsOldestFirst() {
        byte[] memory = {
                (byte) 0x98, 0x57, 20, (byte) 0x9E, 0, 108,   // slot 0: newest
                0x18, 0x47, 2, 0x45, 0, 90,                  // slot 1: oldest
                0x18, 0x58, 1, 0x4A, 1, 0x2C };
        // The 18 bytes hold three 6-byte slots; the assertions show the returned list ordered
        // oldest first, even though slot 0 holds the newest reading.
        List<BGRecord> records = NfcBgmValue.getInstance().parseValuesHexData(3, 1, memory);
        assertEquals(3, records.size());
        assertEquals("20240402 07:05", records.get(0).getDate() + " " + records.get(0).getTime());
        assertEquals(300, records.get(1).getMGDL());
        BGRecord newest = records.get(2);
        assertEquals("20240520 19:30", newest.getDate() + " " + newest.getTime());
        // The newest reading is checked in mmol/L with a small float tolerance, and the middle one
        // in mg/dL.
        assertEquals(6.0f, newest.getMMOL(), 0.001f);
        assertEquals(2, newest.getACPC());
    }
}
