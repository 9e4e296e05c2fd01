/*
 * Uploads a generated 3000-byte file through UploadFileHttpNetWork.upLoadFile to the image
 * endpoint of the test server and waits for the Capture callback. It then checks that the response
 * code is 1 and that the returned URL points at the test server. Finally it downloads that URL and
 * compares the served bytes with the file byte for byte.
 */
package com.telreza.network;

import com.dortetra.test.network.api.NetURL;
import com.telreza.network.bean.ResponseFileData;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadFileHttpNetWorkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        // The byte value i * 7 wraps modulo 256. For example, i = 40 gives 280, which is stored as
        // 24. The content therefore varies along the whole file, so a shifted or shortened copy
        // fails the comparison.
        byte[] image = new byte[3000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        // The file lives in the TemporaryFolder rule's folder, which is removed after the test.
        File file = folder.newFile("head.jpg");
        Files.write(file.toPath(), image);

        Capture<ResponseFileData> capture = new Capture<ResponseFileData>() {
        };
        UploadFileHttpNetWork.upLoadFile(RuntimeEnvironment.getApplication(), NetURL.UPLOAD_IMG, file, capture);
        ResponseFileData answer = capture.await().result;
        assertEquals(1, answer.getCodeBool());
        assertTrue(answer.getResult().startsWith(TestServer.url()));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The stream is read one byte at a time until read returns -1. Every served byte is
        // collected for the comparison.
        try (InputStream in = new URL(answer.getResult()).openStream()) {
            int b;
            while ((b = in.read()) != -1) {
                served.write(b);
            }
        }
        assertArrayEquals(image, served.toByteArray());
    }
}
