/*
 * Turns uploaded-file URLs into input streams read from the platform's temporary file cache, and
 * can also read them into whole-file UTF-8 strings. getImportString calls getImportStreams first
 * and then owns every stream it gets back, closing each one after reading it. A caller of
 * getImportStreams alone must close the returned streams. closeStreams serves both paths, so
 * streams already opened are closed when a later step fails.
 */
package kd.epm.epbs.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.tempfile.TempFileCacheDownloadable;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class ImportUtil {
    private static Log log = LogFactory.getLog(ImportUtil.class);

    public static List<InputStream> getImportStreams(List<String> fileUrls) {
        TempFileCacheDownloadable fileCache = (TempFileCacheDownloadable) CacheFactory.getCommonCacheFactory().getTempFileCache();
        List<InputStream> inputStreams=new ArrayList<>();

        try {
            for (String url : fileUrls) {
                // Each URL's query string is split into name=value pairs, and only configKey and
                // id are used to find the cached file. For example, ?configKey=k&id=42 looks up
                // content (k, 42).
                String[] opSrc = new URL(url).getQuery().split("&");

                Map<String, String> map = new HashMap<>(4);

                for (String op : opSrc) {
                    String[] param = op.split("=");

                    map.put(param[0], param[1]);
                }

                TempFileCacheDownloadable.Content content = fileCache.get(map.get("configKey"), map.get("id"));

                // A missing entry means the cached upload is gone. Streams opened for earlier URLs
                // are closed before the error, so none are left open.
                if(content == null){
                    closeStreams(inputStreams);
                    throw new KDBizException(ResManager.loadKDString("文件已失效，请重新上传。", "ImportUtil_1",
                            "epm-epbs-common", new Object[0]));
                }

                InputStream inputStream = content.getInputStream();
                inputStreams.add(inputStream);
            }
        } catch (MalformedURLException e) {
            // A malformed URL ends the loop. The error is only logged, and the streams gathered so
            // far are returned.
            log.error(e);
        }

        return inputStreams;
    }

    public static List<String> getImportString(List<String> fileUrls){
        List<String> importStringList = new ArrayList<>(fileUrls.size());
        List<InputStream> importStreams = ImportUtil.getImportStreams(fileUrls);

        for (InputStream importStream : importStreams) {
            InputStreamReader inputStreamReader = new InputStreamReader(importStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            try {
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                // readLine strips line breaks and none are added back, so a file holding 'a', a
                // newline, then 'b' becomes 'ab'.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                importStringList.add(stringBuilder.toString());

            } catch (IOException e) {
                // Streams before this one were already closed in their own finally blocks, and
                // this one is closed in the finally below. Only the streams after it still need
                // closing here.
                closeStreams(importStreams.subList(importStreams.indexOf(importStream) + 1, importStreams.size()));
                throw new KDBizException(e.getMessage());
            } finally {
                // 确保在捕获到异常时也能关闭 Reader
                try {
                    bufferedReader.close();
                    importStream.close();
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }

        return importStringList;
    }

    private static void closeStreams(List<InputStream> streams) {
        for (InputStream stream : streams) {
            try {
                stream.close();
            } catch (IOException e) {
                log.error(e);
            }
        }
    }
}
