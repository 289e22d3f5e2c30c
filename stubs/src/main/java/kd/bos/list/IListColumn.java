// Stand-in for the platform's list column.
package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.container.Container;

public interface IListColumn {

    String getKey();

    Container getParent();

    LocaleString getCaption();

    String getListFieldKey();

    int getVisible();

    String getTextAlign();

    LocaleString getWidth();

    boolean isFixed();

    int getSeq();
}
