/*
 * Checks that createFile gives an empty file even when one with content already exists, and that
 * it rebuilds the folder after deleteSoundmeterDir has removed it.
 */
package com.cylavia.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    @Test
    public void createFileStartsEmptyAndTheFolderGoesAndComesBack() throws IOException {
        Files.write(StorageUtil.createFile("a.3gp").toPath(), new byte[] {1, 2, 3});
        // The three bytes written before are gone.
        assertEquals(0, StorageUtil.createFile("a.3gp").length());
        StorageUtil.deleteSoundmeterDir();
        assertFalse(new File(StorageUtil.soundmeterPath).exists());
        assertTrue(StorageUtil.createFile("a.3gp").exists());
    }
}
