/*
 * Elasticsearch helpers: formatting and parsing dates in a UTC ISO-8601 pattern with milliseconds
 * and a literal Z, creating an index once per name, reading a classpath resource into a string,
 * and lowercasing index names. checkAndCreateIndex records the names it creates in a process-wide
 * set, so later calls for those names skip the query to the cluster.
 */
package kd.epm.epbs.common.elasticsearch;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kd.bos.exception.KDBizException;
import kd.bos.extension.ConcurrentHashSet;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class ESUtils {
    /**
     * Holds only names this class created; entries are never removed.
     */
    private static final Set<String> EXISTING_INDICES = new ConcurrentHashSet<>(10);

    /**
     * SimpleDateFormat is not thread-safe, so parseUTCDate uses it only inside a synchronized
     * block; the static block fixes its zone to UTC.
     */
    private static final SimpleDateFormat ES_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static final String TIME_FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    static {
        ES_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The instant is converted to UTC wall-clock time before formatting, which is what makes the
     * literal Z correct; the epoch instant gives "1970-01-01T00:00:00.000Z".
     */
    public static String formatUTCDateFormat(Date date){
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.of("UTC"))
                .format(DateTimeFormatter.ofPattern(TIME_FORMAT_ISO8601));
    }

    public static String formatUTCDateFormat(Date date, String datePattern) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.of("UTC"))
                .format(DateTimeFormatter.ofPattern(datePattern));
    }

    public static Date parseUTCDate(String date) {
        Preconditions.checkArgument(StringUtils.isNotEmpty(date), "param date is empty");
        try {
            //判断日期为纯数字
            Pattern pattern = Pattern.compile("[0-9]*");
            synchronized (ES_DATE_FORMAT) {
                if (pattern.matcher(date).matches()){
                    date = ES_DATE_FORMAT.format(Long.parseLong(date));
                }

                return ES_DATE_FORMAT.parse(date);
            }
        } catch (ParseException e) {
            // Any string that matches neither form ends here as a KDBizException.
            throw new KDBizException("string:"+date+" can not be parsed to date");
        }
    }


    public static void checkAndCreateIndex(String indexName, String indexMap) {
        // Double-checked: a cheap check without the lock, then a second one under a shared
        // constant lock, so concurrent callers in this process create each index only once.
        if (isIndexNotExists(indexName)) {
            synchronized (ElasticSearchService.AUDIT_ERROR_CODE) {
                if (isIndexNotExists(indexName)) {
                    Map<String, Integer> settingsMap = ElasticSearchService.getInstance().getDefaultIndexSettings();

                    // Uses the "_doc" type together with the service's default shard and replica
                    // settings.
                    ElasticSearchService.getInstance().createIndex(indexName, "_doc", settingsMap, indexMap);

                    EXISTING_INDICES.add(indexName);
                }
            }
        }
    }

    private static boolean isIndexNotExists(String indexName) {
        // Short-circuits on a set hit; otherwise it asks the cluster, and a name found there is
        // not added to the set.
        return !EXISTING_INDICES.contains(indexName) && !ElasticSearchService.getInstance().isIndexExist(indexName);
    }


    public static String getResourceFileAsString(String resourceFilePath) {
        try {
            InputStream summaryInputStream = ESUtils.class.getClassLoader().getResourceAsStream(resourceFilePath);
            try {
                return IOUtils.toString(summaryInputStream);
            } finally {
                if (summaryInputStream != null) {
                    summaryInputStream.close();
                }
            }
        } catch (IOException e) {
            // Read failures are rethrown under the audit error code with the resource path in the
            // message.
            throw new KDBizException(ElasticSearchService.AUDIT_ERROR_CODE, new Object[]{"resource file:" + resourceFilePath + " read error."});
        }
    }

    /**
     * es索引全部小写
     * @param value 字符串
     */
    public static String toEn(String value) {
        // e.g. " AuditLog " becomes "auditlog"; Locale.ENGLISH keeps the result free of
        // locale-specific case rules.
        return value.trim().toLowerCase(Locale.ENGLISH);
    }
}
