/*
 * Tests the model-level caches against one stored ModelFixture. The fixture is built once before
 * all tests and closed after them, and f.id maps fixture numbers to saved ids. The tests cover the
 * per-thread memo, the model cache, the model structure, member trees and range controls, member
 * properties, dimension types, the permission-set bit index, data-permission aggregation,
 * relation-model beans, and map-backed entities turned into DynamicObjects. They also cover app
 * lookup and member range items. The tests share this static fixture, and md1 renames model2 in
 * storage while the test runs.
 */
package kd.epm.epbs.common.model;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.cache.CacheLoader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.ThreadLocals;
import kd.epm.epbs.common.bean.ModelBean;
import kd.epm.epbs.common.cache.EpbsThreadCache;
import kd.epm.epbs.common.cache.model.CommonModelCache;
import kd.epm.epbs.common.cache.model.ModelCache;
import kd.epm.epbs.common.cache.model.ModelCacheHelper;
import kd.epm.epbs.common.cache.permset.AuthSetBeanCache;
import kd.epm.epbs.common.cache.permset.AuthSetServiceHelper;
import kd.epm.epbs.common.cache.permset.bean.*;
import kd.epm.epbs.common.enums.AppModelEnum;
import kd.epm.epbs.common.enums.AppTypeEnum;
import kd.epm.epbs.common.enums.DataPermTypeEnum;
import kd.epm.epbs.common.enums.RangeEnum;
import kd.epm.epbs.common.enums.model.DimTypeEnum;
import kd.epm.epbs.common.enums.model.PeriodYearEnum;
import kd.epm.epbs.common.enums.model.PropTypeEnum;
import kd.epm.epbs.common.member.range.MemberRangeItem;
import kd.epm.epbs.common.member.range.strategy.RangeControlStrategy;
import kd.epm.epbs.common.member.range.strategy.SimpleItem;
import kd.epm.epbs.common.model.bean.*;
import kd.epm.epbs.common.model.bean.relation.FieldBean;
import kd.epm.epbs.common.model.bean.relation.RelationModelBean;
import kd.epm.epbs.common.model.bean.relation.RelationModelBeanProvider;
import kd.epm.epbs.common.model.bean.relation.RelationTypeEnum;
import kd.epm.epbs.common.model.cache.*;
import kd.epm.epbs.common.util.AppUtils;
import kd.epm.epbs.common.util.ModelUtil;

class ModelCachesTest {

    /**
     * Built in build and read by every test, so each id asked for must exist in the fixture.
     */
    private static ModelFixture f;
    private static long model;
    private static long ev1;

    @BeforeAll
    static void build() {
        f = new ModelFixture().build();
        model = f.id("model");
        ev1 = f.id("EV1");
    }

    @AfterAll
    static void close() {
        f.close();
    }

    /**
     * The numbers come back in the collection's iteration order, so list assertions also check
     * order.
     */
    private static List<String> nums(Collection<? extends BaseBean> beans) {
        return beans.stream().map(BaseBean::getNumber).collect(Collectors.toList());
    }

    private static Set<String> set(String... s) {
        return new HashSet<>(asList(s));
    }

    @Test
    @DisplayName("C5 per-thread memo of model lookups")
    void c5ThreadCache() throws Exception {
        // Looking a member up by view number, by view id, or by member id returns the same
        // instance, because results are memoised for the thread.
        MemberBean e11 = EpbsThreadCache.findMemberBeanByNum(model, "Entity", "EV1", "E11");
        assertEquals(f.id("E11"), e11.getId());
        assertSame(e11, EpbsThreadCache.findMemberBeanByNum(model, "Entity", ev1, "E11"));
        assertSame(e11, EpbsThreadCache.findMemberBeanById(model, "Entity", f.id("E11")));
        assertEquals("EV1", EpbsThreadCache.findViewBeanByNum(model, "Entity", "EV1").getNumber());
        // An unknown view id yields null instead of throwing.
        assertNull(EpbsThreadCache.findMemberBeanByNum(model, "Entity", -1L, "E11"));
        assertEquals(ModelFixture.TREE, EpbsThreadCache.getMemberTreeModelByDimNum(model, "Entity"));

        // The loader returns how many times it has run. The second identical get is answered from
        // the memo, while a longer key path counts as a new key and loads again, giving 2 and then
        // 3.
        AtomicInteger loads = new AtomicInteger();
        CacheLoader<Integer> loader = loads::incrementAndGet;
        assertEquals(1, (int) EpbsThreadCache.get(model, "c5", "k", loader));
        assertEquals(1, (int) EpbsThreadCache.get(model, "c5", "k", loader));
        assertEquals(2, (int) EpbsThreadCache.get(model, "c5", "k", "k4", loader));
        assertEquals(3, (int) EpbsThreadCache.get(model, "c5", "k", "k4", "k5", loader));
        // Another thread keeps its own memo.
        assertEquals(4, (int) CompletableFuture.supplyAsync(() -> {
            try {
                return EpbsThreadCache.get(model, "c5", "k", loader);
            } finally {
                // release clears the pool thread's thread-local state, so later tasks on that
                // thread start without this memo.
                ThreadLocals.release();
            }
        }).get());
        // The test thread still holds its first value of 1.
        assertEquals(1, (int) EpbsThreadCache.get(model, "c5", "k", loader));
    }

    @Test
    @DisplayName("MD1 model cache by id, ModelBean.fillData")
    void md1ModelCache() {
        long model2 = f.id("model2");
        // The cache for an id is built once and then returned as the same object.
        ModelCache<?> cache = ModelCacheHelper.get(model2);
        assertTrue(cache instanceof CommonModelCache);
        assertSame(cache, ModelCacheHelper.get(model2));
        // Empty entries are dropped; an empty list falls back to the source app.
        assertEquals(asList("far", "cm"), cache.getModel().getAppNums());
        assertEquals(Collections.singletonList(ModelFixture.APP), ModelCacheHelper.getModel(model).getAppNums());
        // The show number comes from the fixture and differs from the plain number "MT".
        assertEquals("MT-1", ModelCacheHelper.getShowNumber(model));
        assertEquals("Model two", ModelCacheHelper.getModelName(model2));

        // A change saved to storage stays hidden behind the cached name until
        // invalidateModelKeyById drops the entry.
        DynamicObject row = BusinessDataServiceHelper.loadSingle(model2, "epbs_model");
        row.set("name", "Model 2");
        SaveServiceHelper.save(new DynamicObject[]{row});
        assertEquals("Model two", ModelCacheHelper.getModelName(model2));
        ModelCacheHelper.invalidateModelKeyById(model2);
        assertEquals("Model 2", ModelCacheHelper.getModelName(model2));

        // get throws for an unknown id, while getModel and getModelName fall back to an empty bean
        // with id 0 and an empty name.
        assertThrows(KDBizException.class, () -> ModelCacheHelper.get(-5L));
        ModelBean none = ModelCacheHelper.getModel(-5L);
        assertEquals(0L, none.getId());
        assertEquals("", ModelCacheHelper.getModelName(-5L));
    }

    @Test
    @DisplayName("MD2 model structure: dimensions, views, business models, domains, default members")
    void md2ModelStructure() {
        EpbsModelCache<?, ?, ?, ?, ?> mc = EpbsModelCacheHelper.get(model);
        assertEquals("MT", mc.getModel().getNumber());
        // The dimension map iterates in the order Entity, Period, Version.
        assertEquals(asList("Entity", "Period", "Version"), nums(mc.getDimensionMap().values()));
        DimensionBean ent = mc.getDimension("Entity");
        assertEquals(ModelFixture.TREE, ent.getMemberTreemodel());
        assertEquals(Collections.singletonList(mc.getDimension("Period")), mc.getDimensionsByDimType(DimTypeEnum.Period));
        assertEquals(DimTypeEnum.Version, mc.getDimTypeEnumByDimNumber("Version"));

        // Group views are left out; only period views carry the month range.
        assertEquals(set("EV0", "EV1", "VV", "PV"), new HashSet<>(nums(mc.getViewMap().values())));
        // PV is the period view and EV1 an entity view.
        assertEquals(12, mc.getViewById(f.id("PV")).getEndMonth());
        assertEquals(0, mc.getView("Entity", "EV1").getEndMonth());
        assertEquals(ent, mc.getDimensionByViewId(ev1));
        assertEquals("EV1", mc.getDefaultView("Entity").getNumber());
        // An unknown view number within a known dimension gives null, while an unknown dimension
        // number or view id throws.
        assertNull(mc.getView("Entity", "nope"));
        assertThrows(KDBizException.class, () -> mc.getDefaultView(-1L));
        assertThrows(KDBizException.class, () -> mc.getView("nope", "EV1"));

        // BM1 is enabled, belongs to domain D1, and uses Entity and Version. It limits Entity to
        // view EV1, and its relation field F1 scopes member E1 in EV1.
        BizModelBean bm = mc.getBizModelByNum("BM1");
        assertTrue(bm.isEnable());
        assertEquals(f.id("D1"), (long) bm.getBizModelDomainId());
        assertEquals(set("Entity", "Version"), bm.getDimensions().stream()
                .map(id -> mc.getDimensionById(id).getNumber()).collect(Collectors.toSet()));
        assertEquals(Collections.singletonList(ev1), bm.getDimMap().get(ent.getId()).getViewIds());
        RelationFieldDimsBean scope = bm.getRelationFieldMap().get(f.id("F1")).getDimMembers().get(0);
        assertEquals("Entity view", scope.getViewName());
        assertEquals("EV1", scope.getViewNumber());
        assertEquals(f.id("E1"), scope.getMemberId());
        // The domain D1 itself maps Entity to view EV0, not EV1.
        assertEquals(Collections.singletonList(f.id("EV0")),
                mc.getBizModelDomainById(f.id("D1")).getDimViewMap().get(ent.getId()));

        // Version defaults to its none member, other types to the view's root.
        assertEquals("E", mc.getDefaultMember("BM1", "Entity", "EV1").getNumber());
        // This is the same lookup made with ids instead of numbers.
        assertEquals("VNone", mc.getDefaultMember(bm.getId(), mc.getDimension("Version").getId(), f.id("VV")).getNumber());
        assertNull(mc.getDefaultMember("nope", "Entity", "EV1"));
        // The member is found only under its real parent, and Period, which BM1 does not use,
        // gives null.
        assertEquals(f.id("E11"), mc.getMemberByBizModel(bm.getId(), "Entity", "E1", "E11").getId());
        assertNull(mc.getMemberByBizModel(bm.getId(), "Entity", "E2", "E11"));
        assertNull(mc.getMemberByBizModel(bm.getId(), "Period", null, "Q1"));
        // Through the domain the EV0 copy of E11 is found.
        assertEquals(f.id("E11@EV0"), mc.getMemberByBizModelDomainId(f.id("D1"), "Entity", null, "E11").getId());
        // These are the six members under E in EV1, the same six that md3 lists.
        assertEquals(6, mc.getBizModelAllDimMembers(bm.getId(), "E").size());
        assertEquals("E", mc.getRoot("Entity", ev1).getNumber());
    }

    @Test
    @DisplayName("MD3 dimension member tree: members of a view, ranges, parents, base member dates")
    void md3MemberTree() {
        EpbsMemberCache mem = EpbsMemberCacheHelper.get(model, "Entity");
        // In EV1 the tree is E > (E1 > (E11 > E111, E12), E2), and an unknown view id yields an
        // empty list.
        assertEquals(asList("E", "E1", "E2", "E11", "E12", "E111"), nums(mem.getMembers(ev1)));
        assertTrue(mem.getMembers(-1L).isEmpty());
        // Each range is applied to E1 in that tree. For example, DIRECTSUB is E1 with its children
        // E11 and E12, ALL_DETAIL gives only the leaves E12 and E111, and ALL_NOTDETAIL gives the
        // non-leaf descendant E11. The LEVEL ranges give nothing here.
        Map<RangeEnum, String> expected = new EnumMap<>(RangeEnum.class);
        expected.put(RangeEnum.ONLY, "[E1]");
        expected.put(RangeEnum.DIRECTSUB_EXCLUDE, "[E11, E12]");
        expected.put(RangeEnum.DIRECTSUB, "[E1, E11, E12]");
        expected.put(RangeEnum.ALL_EXCLUDE, "[E11, E12, E111]");
        expected.put(RangeEnum.ALL, "[E1, E11, E12, E111]");
        expected.put(RangeEnum.PEERS_EXCLUDE, "[E2]");
        expected.put(RangeEnum.PEERS, "[E1, E2]");
        expected.put(RangeEnum.ALL_DETAIL, "[E12, E111]");
        expected.put(RangeEnum.ALL_DETAIL_INCLUDE, "[E1, E12, E111]");
        expected.put(RangeEnum.ALL_NOTDETAIL, "[E11]");
        expected.put(RangeEnum.LEVEL, "[]");
        expected.put(RangeEnum.LEVEL_EXCLUDE, "[]");
        // Every constant is checked, so a new RangeEnum value without an entry fails, because its
        // expected value is null.
        for (RangeEnum r : RangeEnum.values()) {
            assertEquals(expected.get(r), nums(mem.getMembers(f.id("E1"), r)).toString(), r.name());
        }
        // A root has no peers.
        assertTrue(mem.getMembers(f.id("E"), RangeEnum.PEERS).isEmpty());
        assertEquals("E1", mem.getParent(f.id("E11")).getNumber());
        assertEquals("E", mem.getRootMember(ev1).getNumber());
        assertEquals(f.id("E12"), mem.getMember("EV1", "E12").getId());
        assertNull(mem.getMember(ev1, "nope"));
        // One base member stands in both views.
        assertEquals(2, mem.getMembersByBaseMemberIds(asList(f.id("BE11")), null).size());
        // Naming the view picks out the EV0 copy of the member.
        assertEquals(f.id("E11@EV0"), mem.getMembersByBaseMemberIds(asList(f.id("BE11")), f.id("EV0")).get(0).getId());

        MemberBean q1 = EpbsMemberCacheHelper.get(model, "Period").getMember(f.id("PV"), "Q1");
        assertTrue(q1.isLeaf());
        assertTrue(q1.isPreset());
        assertEquals("Q1 name", q1.getNameString());
        assertEquals("Q1 desc", q1.getDesc());
        BaseMemberBean base = q1.getBaseMemberBean();
        // For the year 2023, Q1 runs from 1 January to 31 March. Without a YearPeriod the start
        // date shows a year placeholder instead of a number.
        YearPeriod year = new YearPeriod(1L, q1.getId(), "2023");
        assertEquals("2023年 1月 1日", base.getStartDate(year));
        assertEquals("2023年 3月 31日", base.getEndDate(year));
        assertEquals("当年 1月 1日", base.getStartDate());
        // 29 February stands in a leap year, also one that the start year reaches from the next year.
        BaseMemberBean leap = new BaseMemberBean() {{
            setStartYear(PeriodYearEnum.LAST_YEAR); setStartMonth("2"); setStartDay("29");
            setEndYear(PeriodYearEnum.CURRENT_YEAR); setEndMonth("2"); setEndDay("29");
        }};
        assertEquals("2024年 2月 29日", leap.getStartDate(new YearPeriod(1L, q1.getId(), "2025")));
        assertEquals("2025年 2月 28日", leap.getEndDate(new YearPeriod(1L, q1.getId(), "2025")));
        assertEquals("2024年 2月 29日", leap.getEndDate(new YearPeriod(1L, q1.getId(), "2024")));
    }

    @Test
    @DisplayName("MD4 member properties and their members")
    void md4PropCache() {
        // Color is an ENUM property whose values are looked up by number and by id.
        EpbsPropCache pc = EpbsPropCacheHelper.get(model, "Entity");
        PropBean color = pc.getProp("Color");
        assertEquals(PropTypeEnum.ENUM, color.getPropType());
        assertEquals(f.id("Red"), color.getPropValue("Red").getId());
        assertEquals("Blue color", pc.getPropValue(f.id("Blue")).getNameString());
        // Member lists are limited to the view: Red covers E11 and E12 in EV1, but only E11 in
        // EV0.
        assertEquals(asList("E11", "E12"), nums(pc.getMembers("Color", "Red", ev1)));
        assertEquals(asList("E11"), nums(pc.getMembers(color.getId(), "Red", f.id("EV0"))));
        assertEquals(asList("E2"), nums(pc.getMembers(f.id("Blue"), ev1)));
        // Note is matched by its value text, and an unknown value such as Green gives an empty
        // list.
        assertEquals(asList("E2"), nums(pc.getMembers("Note", "hello", ev1)));
        assertTrue(pc.getMembers("Color", "Green", ev1).isEmpty());
        // E2 carries both Color and Note, but only the Color entry has a value bean, Blue.
        assertEquals(set("Color", "Note"), pc.getMemberPropList(f.id("E2")).stream()
                .map(p -> pc.getProp(p.getPropertyId()).getNumber()).collect(Collectors.toSet()));
        assertEquals("Blue", pc.getMemberPropList(f.id("E2")).stream().filter(p -> p.getPropValueBean() != null)
                .findFirst().get().getPropValueBean().getNumber());
        // Unknown members and members with no property values both give empty lists.
        assertTrue(pc.getMemberPropList(-1L).isEmpty());
        assertTrue(pc.getMemberPropList(f.id("E1")).isEmpty());
    }

    @Test
    @DisplayName("MD5 dimension types")
    void md5DimTypes() {
        DimTypeCache dt = DimTypeCacheHelper.get();
        // The dimension-type cache is a single shared instance.
        assertSame(dt, DimTypeCacheHelper.get());
        assertEquals("mdltest_member", dt.getDimTypeById(f.id("TENT")).getBaseMemberModel());
        // Types are looked up by app and by the type code string.
        assertEquals(f.id("TPER"), dt.getDimType(ModelFixture.APP, "2").getId());
        // Only enabled types of the app.
        assertEquals(set("mdltestENT", "mdltestPER", "mdltestVER"), new HashSet<>(nums(dt.getDimTypeByApp(ModelFixture.APP))));
        // The model cache resolves a dimension's type through that same cache.
        assertEquals(f.id("TVER"), EpbsModelCacheHelper.get(model).getDimTypeByDimensionId(f.id("Version")).getId());
    }

    @Test
    @DisplayName("MD6 permission-set index: a business code with a group of two dimensions hits")
    void md6AuthSet() {
        // Each single dimension gets its own power of two (Entity 1, Version 2, Period 4), so bits
        // can be OR-ed into group masks.
        AuthSetBeanCache auth = AuthSetServiceHelper.createAuthSetCache(model, "epbs");
        int ent = auth.hitSingleDim("Entity").getBinaryPos();
        int ver = auth.hitSingleDim("Version").getBinaryPos();
        assertEquals(asList(1, 2, 4), asList(ent, ver, auth.hitSingleDim("Period").getBinaryPos()));

        // BIZ1 yields two business hits, one per dimension index, on the same group item.
        List<MatchPermSetItem> hits = auth.hit("BIZ1", asList("Entity", "Version"));
        List<MatchPermSetItem> biz = hits.stream().filter(MatchPermSetItem::isBiz).collect(Collectors.toList());
        assertEquals(asList(0, 1), biz.stream().map(MatchPermSetItem::getIndex).collect(Collectors.toList()));
        PermDimItem group = biz.get(0).getItem();
        assertSame(group, biz.get(1).getItem());
        assertEquals("BIZ1", ((PermBizGroupItem) group).getBizNum());
        // A caller matches a group when the bits of the dimensions that hit it make up its mask.
        int mask = biz.stream().mapToInt(h -> auth.hitSingleDim(h.getItem().getDimNums()[h.getIndex()]).getBinaryPos())
                .reduce(0, (a, b) -> a | b);
        // With Entity = 1 and Version = 2, the mask is 1 | 2 = 3, which equals the group's own
        // binary position.
        assertEquals(ent | ver, mask);
        assertEquals(mask, group.getBinaryPos());
        // The two plain dimension-group items that also match carry the same mask of 3.
        List<PermDimItem> combos = hits.stream().map(MatchPermSetItem::getItem)
                .filter(i -> i.getClass() == PermDimGroupItem.class).collect(Collectors.toList());
        assertEquals(2, combos.size());
        assertEquals(ent | ver, combos.get(0).getBinaryPos());

        // A business code without dimensions hits by its code alone; a single dimension only itself.
        List<MatchPermSetItem> biz2 = auth.hit("BIZ2", Collections.emptyList());
        // With no dimensions given, BIZ2 hits once, on an item whose dimension list is empty.
        assertEquals(1, biz2.size());
        assertEquals(0, biz2.get(0).getItem().getDimNums().length);
        assertEquals(1, auth.hitDim("Period").size());
        // An unknown business code yields null.
        assertNull(auth.hitBiz("nope"));
        // The model cache's own auth set gives the same bit positions.
        assertEquals(ent, EpbsModelCacheHelper.get(model).getAuthSet().hitSingleDim("Entity").getBinaryPos());
    }

    @Test
    @DisplayName("MD7 data-permission aggregation")
    void md7DataPerm() {
        // gen on an empty aggregation returns null.
        UserDataPerm perm = new UserDataPerm();
        assertNull(perm.gen(1L));
        DataPermValueItem a = new DataPermValueItem("a", new DataPermMemItem[]{
                new DataPermMemItem(f.id("E1"), "E1", ModelFixture.TREE, 50)});
        DataPermValueItem b = new DataPermValueItem("b", null);
        DataPermValueItem c = new DataPermValueItem("c", null);
        // The type values are bit flags, so a single add with WRITE | GIVE puts a into both the
        // write list and the give list.
        perm.add(DataPermTypeEnum.WRITE.getVal() | DataPermTypeEnum.GIVE.getVal(), a);
        perm.add(DataPermTypeEnum.ONLY_READ.getVal(), b);
        perm.add(DataPermTypeEnum.NO.getVal(), c);
        DataPermTreeItem item = perm.gen(7L);
        assertTrue(item instanceof DimDataPermTreeItem);
        assertArrayEquals(new Object[]{a}, item.getWrite());
        assertArrayEquals(new Object[]{b}, item.getRead());
        assertArrayEquals(new Object[]{c}, item.getNo());
        assertArrayEquals(new Object[]{a}, item.getGive());
        assertEquals(0, item.getExcept().length);
        // The number passed to gen comes back as the version.
        assertEquals(7L, item.getVersion());
        assertEquals(RangeEnum.ALL, a.getMembs()[0].getScope());

        // Adding with 0 files b as an exception. Once an exception is present, gen returns the
        // business form, and that form's write list is empty.
        perm.add(0, b);
        perm.add(DataPermTypeEnum.MANAGE.getVal(), c);
        DataPermTreeItem except = perm.gen(8L);
        assertTrue(except instanceof BizDataPermTreeItem);
        assertArrayEquals(new Object[]{b}, except.getExcept());
        assertEquals(0, except.getWrite().length);
        // The manager entry waits until no exception is left.
        assertArrayEquals(new Object[]{c}, perm.gen(9L).getManager());

        PermClassTreeItem classes = new PermClassTreeItem(3L);
        // Record 5 is given READ_WRITE, so a WRITE check passes and a NO check fails.
        classes.addRecordRow(5L, DataPermTypeEnum.READ_WRITE.getVal());
        assertTrue(classes.check(5L, DataPermTypeEnum.WRITE));
        assertFalse(classes.check(5L, DataPermTypeEnum.NO));
        // Record 6, which has no row, passes a READ_WRITE check but fails an ONLY_READ check.
        assertTrue(classes.check(6L, DataPermTypeEnum.READ_WRITE));
        assertFalse(classes.check(6L, DataPermTypeEnum.ONLY_READ));
    }

    @Test
    @DisplayName("MD8 relation-model bean")
    void md8RelationModel() {
        RelationModelBean rm = RelationModelBeanProvider.getRelationModelBeanByNum(model, "BM1");
        // The provider returns the same bean on repeated lookups by model and number.
        assertSame(rm, RelationModelBeanProvider.getRelationModelBeanByNum(model, "BM1"));
        assertEquals(f.id("BM1"), rm.getId());
        assertEquals("CUBE1", rm.getRelationCubeNum());
        assertEquals(model, rm.getModelId());
        assertEquals("D1", rm.getBizModelDomainNum());
        assertTrue(rm.getStatus());
        // Column order is F2, F1, F3. F1 and F3 are unique-checked, only F1 is required, and ids
        // map back to field numbers.
        assertEquals(asList("F2", "F1", "F3"), rm.getColFields());
        assertEquals(asList("F1", "F3"), rm.getUniqueCheckNums());
        assertEquals(asList("F1"), rm.getMustInputFields());
        assertEquals("F3", rm.getIdToNumMap().get(f.id("F3")));

        FieldBean f1 = rm.getFieldBeanMap().get("F1");
        // F1 is a dimension-library field with a member scope on E1 in view EV1; its parent and
        // son numbers are joined as "E_E1".
        assertEquals(RelationTypeEnum.DIMLIB, f1.getTypeEnum());
        IDimensionMember scope = f1.getMemberScopes().get(0);
        assertEquals("E_E1", scope.getPar_SonNum());
        assertEquals(50, scope.getScope());
        assertEquals(ev1, (long) scope.getViewId());
        assertEquals("EV1", scope.getViewNumber());

        FieldBean f2 = rm.getFieldBeanMap().get("F2");
        // F2 is a model field limited to EV1, and getMemberBean resolves E11 through that limit.
        assertEquals(RelationTypeEnum.MODEL, f2.getTypeEnum());
        assertEquals(Collections.singletonList(ev1), f2.getDimension().getViewIds());
        assertEquals(f.id("E11"), RelationModelBeanProvider.getMemberBean(f2, model, "E11").getId());
        assertEquals("text", rm.getFieldBeanMap().get("F3").getDataType());
        assertEquals("BM1", RelationModelBeanProvider.getRelationModelBeanById(model, f.id("BM1")).getNumber());
    }

    /** An entry row as a caller writes it: how it becomes a row of the parent's entry. */
    static class AmountRow extends DynaEntryObject {
        /**
         * amount is read back in genDynamicObjectCollection.
         */
        AmountRow(int amount) {
            put("amount", amount);
        }

        /**
         * Builds a one-row collection typed from the parent's "rows" entry. seq comes from a
         * counter shared by all entries of the parent, so rows are numbered in the order the
         * entries are converted.
         */
        @Override
        protected DynamicObjectCollection genDynamicObjectCollection(DynamicObject parent, AtomicInteger seq) {
            DynamicObjectCollection rows = new DynamicObjectCollection(
                    parent.getDynamicObjectCollection("rows").getDynamicObjectType(), parent);
            DynamicObject row = rows.addNew();
            row.set("amount", get("amount"));
            row.set("seq", seq.getAndIncrement());
            return rows;
        }
    }

    @Test
    @DisplayName("MD9 map-backed entity to DynamicObject")
    void md9DynaEntity() {
        // The declaration adds a reference field dim to the dimension entity and an entry rows
        // with the fields amount and seq.
        EntityMetadataCache.declareEntity("mdltest_dyna", "number", "name", "qty", "dim>mdltest_dimension",
                "rows[amount,seq]");
        DynaEntityObject o = new DynaEntityObject();
        o.setDataEntityNumber("mdltest_dyna");
        // Keys are matched without regard to case: "Number" is put, getNumber reads it, and
        // "NUMBER" is found.
        o.put("Number", "N1");
        assertEquals("N1", o.getNumber());
        assertTrue(o.containsKey("NUMBER"));
        o.setName("Dyna");
        o.put("qty", 5);
        DynaEntityObject dim = new DynaEntityObject();
        // dim is filled from the stored Entity dimension row, so its name resolves through the
        // reference.
        dim.loadSimpleDynamicObject(BusinessDataServiceHelper.loadSingle(f.id("Entity"), "mdltest_dimension"));
        o.put("dim", dim);
        o.put("rows", asList(new AmountRow(10), new AmountRow(20)));

        // Conversion gives the object a positive id and uses it as the primary key. Scalars, the
        // reference and entry rows are all copied, and seq runs 1, 2 across the two AmountRows.
        DynamicObject d = o.genDynamicObject();
        assertTrue(o.getId() > 0);
        assertEquals(o.getId(), d.getPkValue());
        assertEquals("N1", d.getString("number"));
        assertEquals(5, d.getInt("qty"));
        assertEquals("Entity dim", d.getString("dim.name"));
        assertEquals("[10, 20]", d.getDynamicObjectCollection("rows").stream().map(r -> r.get("amount"))
                .collect(Collectors.toList()).toString());
        assertEquals("[1, 2]", d.getDynamicObjectCollection("rows").stream().map(r -> r.get("seq"))
                .collect(Collectors.toList()).toString());
        // The absolute form keeps the reference as a DynamicObject whose key is the dimension id.
        assertEquals(f.id("Entity"), o.genAbsoluteDynamicObject().getDynamicObject("dim").getPkValue());
        // Entry field names are returned with their entry prefix, and they include the id field.
        assertEquals(set("rows.amount", "rows.seq", "rows.id"), DynaEntityObject.getEntryFields(
                d.getDataEntityType().getProperties(), "rows"));

        // Entries that do not say how they become rows cannot be converted.
        DynaEntityObject bare = new DynaEntityObject();
        // A plain DynaEntryObject does not override genDynamicObjectCollection, so converting it
        // throws.
        bare.setDataEntityNumber("mdltest_dyna");
        bare.put("rows", Collections.singletonList(new DynaEntryObject()));
        assertThrows(RuntimeException.class, bare::genDynamicObject);
    }

    @Test
    @DisplayName("MD11 model and app lookup")
    void md11ModelUtil() {
        // Once the app is deployed, its number "far" appears in the app-number cache.
        AppMetadataCache.deploy(new AppInfo("mdltest-far", "far", "EPM"));
        assertTrue(AppUtils.getAppNumsCache().contains("far"));
        assertEquals(Collections.singletonList(AppModelEnum.FAR),
                ModelUtil.getAppModelByEnum(Collections.singletonList(AppTypeEnum.FAR)));
        // An empty enum list is rejected with a KDBizException.
        assertThrows(KDBizException.class, () -> ModelUtil.getAppModelByEnum(Collections.emptyList()));
        long model2 = f.id("model2");
        assertEquals(AppTypeEnum.FAR, ModelUtil.getAppType(model2));
        assertEquals("MT2", ModelUtil.loadAppModel(model2, "far").getString("number"));
        // Loading both models for "far" returns two rows, while loading model alone for "epbs"
        // returns null.
        assertEquals(2, ModelUtil.loadAppModel(asList(model, model2), "far").size());
        assertNull(ModelUtil.loadAppModel(model, "epbs"));
        DynamicObjectCollection models = ModelUtil.queryEpbsModel(new QFilter("id", "=", model2));
        assertEquals("far", models.get(0).getString("srcappnum"));

        DimensionBean ent = EpbsModelCacheHelper.get(model).getDimension("Entity");
        // Numbers with no member row, such as "X", are left out of the map.
        Map<String, DynamicObject> members = ModelUtil.getDimMemberDyn(model, ent, asList("E1", "E11", "X"));
        assertEquals(set("E1", "E11"), members.keySet());
        // The info string is the number, a comma and the name, and for a missing row the name part
        // is empty.
        assertEquals("E1,E1 name", ModelUtil.getMemberInfoStr("E1", members.get("E1")));
        assertEquals("X,", ModelUtil.getMemberInfoStr("X", members.get("X")));
    }

    /**
     * Collects the numbers of the tree rows that pass the filter, as a set for comparison without
     * order.
     */
    private static Set<String> queried(QFilter filter) {
        return QueryServiceHelper.query(ModelFixture.TREE, "number", filter.toArray()).stream()
                .map(r -> r.getString("number")).collect(Collectors.toSet());
    }

    @Test
    @DisplayName("M5 member range items: filter, member numbers, match, items; member and custom property")
    void m5MemberRange() {
        // The query filter and the cached members agree for each of the ten range controls.
        for (RangeEnum r : RangeEnum.valuesByNoLevel()) {
            // Each range control except the LEVEL ones is built on E1 in EV1, and the database
            // filter is compared with the member numbers worked out from the cache.
            MemberRangeItem item = new MemberRangeItem(model, "Entity", "EV1", "E1", r, true);
            assertEquals(queried(item.buildFilterByScope()), item.getMemberNums(), r.name());
        }
        assertEquals(set("E1", "E11", "E12", "E111"),
                new MemberRangeItem(model, "Entity", "EV1", "E1", RangeEnum.ALL, true).getMemberNums());
        // Built from ids, the item resolves its number and its long number, which joins the path E
        // > E1 > E11 with "!".
        MemberRangeItem byId = new MemberRangeItem(model, "Entity", ev1, f.id("E11"), RangeEnum.ALL, true);
        assertEquals("E11", byId.getMemNum());
        assertEquals("E!E1!E11", byId.getLongNum());
        // With ALL, E111 lies inside the range of E11, while its sibling E12 does not.
        assertTrue(byId.isMatch(f.id("E111")));
        assertFalse(byId.isMatch(f.id("E12")));
        List<SimpleItem> items = new java.util.ArrayList<>();
        byId.matchItems(items::add);
        assertEquals(asList(f.id("E11"), f.id("E111")), items.stream().map(SimpleItem::getId).collect(Collectors.toList()));

        // Passing a property number and a value makes a custom-property item, and ONLY with Red
        // covers the members that carry Red in EV1.
        MemberRangeItem red = new MemberRangeItem(model, "Entity", "EV1", "Color", "Red", RangeEnum.ONLY, true);
        assertTrue(red.isCustom());
        assertEquals(set("E11", "E12"), queried(red.buildFilterByScope()));
        assertEquals(set("E11", "E12"), red.getMemberNums());
        assertTrue(red.isMatch(f.id("E12")));
        items.clear();
        red.matchItems(items::add);
        assertEquals(asList("E11", "E12"), items.stream().map(SimpleItem::getNumber).collect(Collectors.toList()));
        // No member has the value: the filter lets nothing through.
        MemberRangeItem green = new MemberRangeItem(model, "Entity", "EV1", "Color", "Green", RangeEnum.ONLY, true);
        // Green is an unknown value, and its filter matches no row.
        assertTrue(queried(green.buildFilterByScope()).isEmpty());
        // No control strategy exists for LEVEL, so the lookup throws.
        assertThrows(RuntimeException.class, () -> RangeControlStrategy.getContolByRange(RangeEnum.LEVEL));
    }
}
