// Stand-in for the platform's code rule: a prefix, the value of an optional property (dates as yyyyMMdd; left out when empty), and a running number.
package kd.bos.coderule.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;

public class CodeRuleInfo {

    private final String prefix;
    private final String property;
    private final int serialLength;
    private final AtomicLong serial = new AtomicLong();

    public CodeRuleInfo(String prefix, String property, int serialLength) {
        this.prefix = prefix;
        this.property = property;
        this.serialLength = serialLength;
    }

    String nextNumber(DynamicObject dataObject) {
        StringBuilder number = new StringBuilder(prefix);
        Object value = property == null ? null : dataObject.get(property);
        if (value != null) {
            number.append(value instanceof Date ? new SimpleDateFormat("yyyyMMdd").format((Date) value) : value);
        }
        String seq = String.valueOf(serial.incrementAndGet());
        for (int i = seq.length(); i < serialLength; i++) {
            number.append('0');
        }
        return number.append(seq).toString();
    }
}
