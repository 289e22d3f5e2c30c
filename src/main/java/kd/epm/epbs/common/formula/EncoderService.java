/*
 * Hands out codes from a counter starting at zero: each getCode passes the current value to
 * ExcelUtils.int2pos, then increments it. reset sets the counter back to zero.
 */
package kd.epm.epbs.common.formula;

import java.util.concurrent.atomic.AtomicInteger;

import kd.epm.epbs.common.util.ExcelUtils;

public class EncoderService {
    private AtomicInteger incrementer = new AtomicInteger(0);
    public EncoderService() {
    }

    public String getCode() {
        // getAndIncrement returns the value before incrementing, so the first call uses 0 and the
        // next 1; since it is atomic, concurrent callers never get the same number.
        return ExcelUtils.int2pos(incrementer.getAndIncrement());
    }

    public void reset() {
        incrementer.set(0);
    }
}
