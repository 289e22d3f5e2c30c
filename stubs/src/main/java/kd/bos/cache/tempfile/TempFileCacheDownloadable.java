// Stand-in for the platform's readable temp-file cache: the content saved under a config key and id.
package kd.bos.cache.tempfile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public interface TempFileCacheDownloadable {

    /** The saved content, or null when none was saved under this id or it has expired. */
    Content get(String configKey, String id);

    class Content {

        private final byte[] bytes;

        public Content(byte[] bytes) {
            this.bytes = bytes;
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(bytes);
        }
    }
}
