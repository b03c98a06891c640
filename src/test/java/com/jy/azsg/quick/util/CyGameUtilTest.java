/*
 * Checks CyGameUtil's version comparison and how it maps a game URL to a relative folder path.
 */
package com.jy.azsg.quick.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CyGameUtilTest {

    private static boolean newer(String oldVersion, String newVersion) {
        return CyGameUtil.checkVersionNeedUpdate(oldVersion.split("\\."), newVersion.split("\\."));
    }

    @Test
    public void versionsCompareNumberByNumberFromTheLeft() {
        // Parts compare as numbers: 9 is below 10, though the string 9 sorts after 10. Equal
        // versions do not count as newer.
        assertTrue(newer("1.0.9.0", "1.0.10.0"));
        assertFalse(newer("1.0.10.0", "1.0.9.0"));
        assertFalse(newer("1.0.9.0", "1.0.9.0"));
        // The first part that differs decides: 0 below 1 in the second part outweighs 9 over 0
        // later on.
        assertTrue(newer("1.0.9.9", "1.1.0.0"));
    }

    @Test
    public void fileDirByUrlTurnsSchemeAndPortIntoFolders() {
        // The scheme becomes the first folder and the file name is dropped.
        assertEquals("http/resgame.example/t1/android/game/",
                CyGameUtil.getFileDirByUrl("http://resgame.example/t1/android/game/index.html"));
        assertEquals("https/res.example#0A8443/g/", CyGameUtil.getFileDirByUrl("https://res.example:8443/g/index.html"));
    }
}
