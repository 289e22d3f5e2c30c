// Stand-in for the platform's OLAP connection-string builder: keeps "Key=value" entries and joins them with ';'.
package kd.bos.olap.dataSources;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class OlapConnectionStringBuilder {

    private final Map<String, String> entries = new LinkedHashMap<>();

    /** Splits "Key=value;Key=value" text into entries; later keys win. */
    static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : text == null ? new String[0] : text.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    public void setConnectionString(String connectionString) {
        entries.putAll(parse(connectionString));
    }

    public void setProvider(String provider) {
        entries.put("Provider", provider);
    }

    public void setNestedOpenClose(boolean nestedOpenClose) {
        entries.put("Nested Open Close", String.valueOf(nestedOpenClose));
    }

    public void setApplicationName(String applicationName) {
        entries.put("Application Name", applicationName);
    }

    public void setTenantId(String tenantId) {
        entries.put("Tenant Id", tenantId);
    }

    public void setTimeout(int timeout) {
        entries.put("Timeout", String.valueOf(timeout));
    }

    public void setInitialCatalog(String initialCatalog) {
        entries.put("Initial Catalog", initialCatalog);
    }

    public void setForTest(String forTest) {
        entries.put("For Test", forTest);
    }

    public void setLanguage(String language) {
        entries.put("Language", language);
    }

    public void setDataSource(String dataSource) {
        entries.put("Data Source", dataSource);
    }

    @Override
    public String toString() {
        return entries.entrySet().stream().map(e -> e.getKey() + "=" + (e.getValue() == null ? "" : e.getValue()))
                .collect(Collectors.joining(";"));
    }
}
