// Stand-in for the platform's decimal list column: whether zero is shown.
package kd.bos.list;

public class DecimalListColumn extends ListColumn {

    private boolean zeroShow = true;

    public boolean isZeroShow() {
        return zeroShow;
    }

    public void setZeroShow(boolean zeroShow) {
        this.zeroShow = zeroShow;
    }
}
