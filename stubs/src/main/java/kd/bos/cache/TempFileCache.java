// Stand-in for the platform's temp-file cache: keeps saved bytes for their timeout (seconds) and hands back a URL
// carrying configKey and id, by which they are read again, and the file's name.
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.cache.tempfile.TempFileCacheDownloadable;

import org.apache.commons.io.IOUtils;

public class TempFileCache implements TempFileCacheDownloadable {

    private static final String CONFIG_KEY = "tempfile";

    private final Map<String, Object[]> files = new ConcurrentHashMap<>();

    public String saveAsUrl(String name, InputStream in, int timeout) {
        String id = UUID.randomUUID().toString();
        try {
            files.put(id, new Object[]{IOUtils.toByteArray(in), System.currentTimeMillis() + timeout * 1000L});
            return "http://localhost/tempfile/download.do?configKey=" + CONFIG_KEY + "&id=" + id + "&name="
                    + URLEncoder.encode(name, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Content get(String configKey, String id) {
        Object[] file = CONFIG_KEY.equals(configKey) ? files.get(id) : null;
        if (file == null || System.currentTimeMillis() >= (Long) file[1]) {
            return null;
        }
        return new Content((byte[]) file[0]);
    }
}
