/*
 * Moves the selected rows of an entry grid one step up or down inside the entry keyed by
 * EPDMImportSchemeConstant.ENTRY_ENTITY. getSelectRowsWithValidate returns the selection, or shows
 * a tip on the grid's view and returns empty when no row is selected. moveEntryEntity calls it
 * first and asks the grid's model to move the rows only after the edge check passes.
 */
package kd.epm.epbs.common.util.control;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.EntryGrid;
import kd.epm.epdm.common.constant.EPDMImportSchemeConstant;

public class EntryEntityUtils {

    public static Optional<int[]> getSelectRowsWithValidate(EntryGrid entryGrid) {
        int[] rows = entryGrid.getSelectRows();
        if (rows == null || rows.length == 0) {
            entryGrid.getView().showTipNotification(ResManager.loadKDString("请选择数据。",
                    "EntryEntityUtils_1", "epm-epbs-common", new Object[0]));
            return Optional.empty();
        }
        return Optional.of(rows);
    }

    public static void moveEntryEntity(EntryGrid entryGrid, boolean isDown) {
        if (Objects.isNull(entryGrid)) {
            return;
        }
        Optional<int[]> optional = getSelectRowsWithValidate(entryGrid);
        // For a move down the edge is the last row index, so with 5 rows edgeRow is 4; for a move
        // up it is 0.
        int edgeRow = isDown ? entryGrid.getModel().getEntryRowCount(EPDMImportSchemeConstant.ENTRY_ENTITY) - 1 : 0;
        if (optional.isPresent()) {
            // If any selected row sits on the edge, the whole move is refused with a tip, so
            // selecting rows 1 and 4 of 5 moves neither of them down.
            if (Arrays.stream(optional.get()).anyMatch(row -> row == edgeRow)) {
                String msg = isDown ? ResManager.loadKDString("数据已经处于最后一行，无法继续下移",
                        "EntryEntityUtils_2", "epm-epbs-common", new Object[0]) : ResManager.loadKDString("数据已经处于第一行，无法继续上移。",
                        "EntryEntityUtils_3", "epm-epbs-common", new Object[0]);
                entryGrid.getView().showTipNotification(msg);
            } else {
                if (isDown) {
                    entryGrid.getModel().moveEntryRowsDown(EPDMImportSchemeConstant.ENTRY_ENTITY, optional.get());
                } else {
                    entryGrid.getModel().moveEntryRowsUp(EPDMImportSchemeConstant.ENTRY_ENTITY, optional.get());
                }
            }
        }
    }

}
