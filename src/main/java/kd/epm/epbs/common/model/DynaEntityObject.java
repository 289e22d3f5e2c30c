/*
 * Stores an entity's fields in a HashMap whose keys are lower-cased with Locale.ENGLISH on put,
 * get, containsKey and remove, so "entryId" and "entryid" are the same key. The map converts to a
 * platform DynamicObject, with the target type taken from the value stored under
 * "dataEntityNumber". convert2SimpleDynamicObject copies only id, number and name.
 * genDynamicObject and genAbsoluteDynamicObject walk the target type's properties and copy
 * matching map values, turning List values into child rows through genDynamicObjectCollection,
 * which subclasses must override. getId needs the entity number set first, because it may allocate
 * an id from that number.
 */
package kd.epm.epbs.common.model;

import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.DBServiceHelper;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DynaEntityObject extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public long getId() {
		// A missing id or 0 counts as unassigned. One id is generated for the stored entity number
		// and saved in the map, so later calls return the same value. A value stored as something
		// other than Long fails this cast.
		if (get("id") == null || (Long) get("id")==0L) {
			setId(DBServiceHelper.genLongIds(getDataEntityNumber(), 1)[0]);
		}
		return (long) get("id");
	}

	public void setId(long id) {
		put("id", id);
	}

	public Object getName() {
		return get("name");
	}

	public void setName(Object name) {
		put("name", name);
	}

	public String getNumber() {
		return (String) get("number");
	}

	@Override
	public Object put(String key, Object value) {
		// Lower-casing makes every overload below case-insensitive. A null key throws
		// NullPointerException here.
		return super.put(key.toLowerCase(Locale.ENGLISH), value);
	}

	public void setNumber(String number) {
		put("number", number);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		// This overload is chosen only when the argument's static type is String; a key typed as
		// Object goes to HashMap.get without lower-casing, and so does containsKey.
		return (T) super.get(key.toLowerCase(Locale.ENGLISH));
	}

	public <T> T get(String key, T defaultVal) {
		// The default is returned both when the key is absent and when it maps to null.
		return get(key) == null ? defaultVal : get(key);
	}

	public boolean containsKey(final String key) {
		return super.containsKey(key.toLowerCase(Locale.ENGLISH));
	}

	@SuppressWarnings("unchecked")
	public <T> T remove(String key) {
		return (T) super.remove(key.toLowerCase(Locale.ENGLISH));
	}

	public void setDataEntityNumber(String number) {
		put("dataEntityNumber", number);
	}

	public String getDataEntityNumber() {
		return (String) get("dataEntityNumber");
	}

	public DynamicObject convert2SimpleDynamicObject() {
		// The entity number must already be set. getId below may allocate and store a new id as a
		// side effect.
		DynamicObject o = ORM.create().newDynamicObject(this.getDataEntityNumber());
		o.set("id", this.getId());
		// Number and name are copied only when the target type declares them, so types without
		// them still convert.
		if (o.getDataEntityType().getProperties().containsKey("number")) {
			o.set("number", this.getNumber());
		}
		if (o.getDataEntityType().getProperties().containsKey("name")) {
			o.set("name", this.getName());
		}
		return o;
	}
	protected DynamicObject newSimpleDynamicObject() {
		// The new map holds no id, so the conversion allocates a fresh id rather than copying this
		// one.
		DynaEntityObject newone = new DynaEntityObject();
		newone.setDataEntityNumber(this.getDataEntityNumber());
		return newone.convert2SimpleDynamicObject();
	}

	/**
	 * 循环生成DynamicObject，不管是否有子集都生成
	 * @return DynamicObject
	 */
	public DynamicObject genDynamicObject() {

		return cycleConvert2DynamicObject(this);
	}



	/**
	 * 递归生成带子实体的DynamicObject，引用的实体只设置id
	 * @param entity 自身
	 * @return 带子实体的DynamicObject
	 */
	private DynamicObject cycleConvert2DynamicObject(DynaEntityObject entity) {
		DynamicObject dyna = entity.convert2SimpleDynamicObject();
		DataEntityPropertyCollection props = dyna.getDataEntityType().getProperties();
		Set<String> keys = entity.keySet();
		for (IDataEntityProperty p : props) {
			// Only properties present in the map are copied. Keys are stored lower-cased, so a
			// property whose name contains capitals never matches here.
			if (keys.contains(p.getName())) {
				Object v = this.get(p.getName());
				// List values become child rows. The target collection is cleared first, and each
				// element must override genDynamicObjectCollection or the base version throws.
				if (v instanceof List) {
				    @SuppressWarnings("unchecked")
					List<DynaEntityObject> entries = (List<DynaEntityObject>) this.get(p.getName());
					DynamicObjectCollection dynaColl = dyna.getDynamicObjectCollection(p);
					dynaColl.clear();
					// One counter is shared by all children, so sequence numbers continue across
					// them rather than restarting at 1 for each child.
					AtomicInteger incrementer = new AtomicInteger(1);
					for (DynaEntityObject e : entries) {
						dynaColl.addAll(e.genDynamicObjectCollection(dyna, incrementer));
					}

				} else if (v instanceof DynaEntityObject) {
					// A referenced entity is stored only as its id, which may be allocated at this
					// point.
					dyna.set(p, ((DynaEntityObject) v).getId());
				} else {
					// Any other value, null included, is set as is.
					dyna.set(p, v);
				}
			}
		}
		return dyna;
	}
	
	/**
	 * 生成实体所有属性的dynamicObject
	 * @return DynamicObject
	 */
	public DynamicObject genAbsoluteDynamicObject() {

		return cycleConvert2AbsoluteDynamicObject(this);
	}
	
	/**
	 * 递归生成带子实体的DynamicObject，引用的实体设置为简单DynamicObject
	 * @param entity 自身
	 * @return 带子实体的DynamicObject
	 */
	private DynamicObject cycleConvert2AbsoluteDynamicObject(DynaEntityObject entity) {
		DynamicObject dyna = entity.convert2SimpleDynamicObject();
		DataEntityPropertyCollection props = dyna.getDataEntityType().getProperties();
		Set<String> keys = entity.keySet();
		for (IDataEntityProperty p : props) {
			if (keys.contains(p.getName())) {
				Object v = this.get(p.getName());
				if (v instanceof List) {
				    @SuppressWarnings("unchecked")
					List<DynaEntityObject> entries = (List<DynaEntityObject>) this.get(p.getName());
					DynamicObjectCollection dynaColl = dyna.getDynamicObjectCollection(p);
					dynaColl.clear();
					AtomicInteger incrementer = new AtomicInteger(1);
					for (DynaEntityObject e : entries) {
						dynaColl.addAll(e.genDynamicObjectCollection(dyna, incrementer));
					}

				} else if (v instanceof DynaEntityObject) {
					// Unlike genDynamicObject, a reference becomes a simple DynamicObject carrying
					// its id, number and name.
					dyna.set(p, ((DynaEntityObject) v).convert2SimpleDynamicObject());
				} else {
					dyna.set(p, v);
				}
			}
		}
		return dyna;
	}


	/**
	 * 生成entry或子实体的集合，由子类实现
	 * @param parent 直接父节点的dyna
	 * @param incrementer 从1开始的增量seq号
	 * @return DynamicObjectCollection
	 */
	protected DynamicObjectCollection genDynamicObjectCollection(DynamicObject parent, AtomicInteger incrementer) {
		// Any entity that appears as an element of a List field must be of a subclass that
		// overrides this method.
		throw new RuntimeException(
				ResManager.loadKDString("未实现接口:genDynamicObjectCollection()", "DynaEntityObject_1", "epm-epbs-common", new Object[0]));
	}

	public void loadSimpleDynamicObject(DynamicObject d) {
		// Mirrors convert2SimpleDynamicObject. The entity number comes from the object's type
		// name, so converting back targets the same type.
		setId(d.getLong("id"));
		setName(d.get("name"));
		setNumber(d.getString("number"));
		setDataEntityNumber(d.getDataEntityType().getName());
	}
	
	@Override
	public int hashCode() {
		// Only number and name count, matching equals. Changing either one while the object is
		// inside a hash set or used as a map key makes it unreachable there.
		return new HashCodeBuilder().append(getNumber()).append(getName()).toHashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		// Accepts o only when it is of exactly the same class, so the comparison is symmetric.
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		if (o == this) {
			return true;
		}

		DynaEntityObject ot = (DynaEntityObject) o;

		// Objects with equal number and name are equal even when their ids or other fields differ;
		// two null names or numbers compare as equal.
		return new EqualsBuilder().append(getNumber(), ot.getNumber()).append(getName(), ot.getName()).isEquals();
	}

	@Override
	public String toString() {
		ToStringBuilder builder = new ToStringBuilder(getClass().getSimpleName(), ToStringStyle.NO_CLASS_NAME_STYLE);
		// Only non-null id, name and number are printed; subclasses widen the set by overriding
		// isIncludeField.
		this.forEach((k,v) ->{
			if(v!=null && isIncludeField(k)) {
				builder.append(k, v);
			}
		});

		return builder.toString();
	}

	protected boolean isIncludeField(Object key) {
		return "id".equals(key) || "name".equals(key) || "number".equals(key);
	}

	protected Predicate<String> getPexist(DynamicObject dyna) {
		// The test holds only when the type declares the property and its value is non-null, so
		// callers can probe optional fields without errors.
		return prop->(dyna.getDataEntityType().getProperties().containsKey(prop) && dyna.get(prop) != null);
	}

	protected <R> R defaultIfNotExist(Predicate<String> p,String prop,R defaultValue,Supplier<R> supplier) {
		// The supplier runs only when the predicate passes. For example,
		// defaultIfNotExist(getPexist(d), "number", "", () -> d.getString("number")) returns "" on
		// a type without number.
		if(!p.test(prop)) {
			return defaultValue;
		}
		return supplier.get();
	}

	protected Long getDynaId(DynamicObject dyna,String key) {
		Object d = dyna.get(key);
		// A reference field may hold a loaded DynamicObject or a raw id. Null returns null, and
		// any other type fails the cast.
		if (d instanceof DynamicObject) {
			return ((DynamicObject) d).getLong("id");
		}
		return (Long) d;
	}

	public static Set<String> getEntryFields(DataEntityPropertyCollection propertys, String entryKey) {
		EntryProp property = getEntryProp(propertys, entryKey);
		// An unknown key or a property that is not an entry yields an empty set.
		if (null == property) {
			return Sets.newHashSet();
		}
		// Fields ending in "_id" and "multilanguagetext" are dropped.
		Set<String> props = property.getItemType().getProperties().stream().map(e->e.getName()).collect(Collectors.toList()).stream().filter(e->!e.endsWith("_id") && !e.equals("multilanguagetext")).collect(Collectors.toSet());
		// Names are qualified with the entry key, e.g. entry "entryentity" with field "amount"
		// gives "entryentity.amount".
		props = props.stream().map(e->String.join(".", entryKey ,e)).collect(Collectors.toSet());
		return props;
	}
	public static EntryProp getEntryProp(DataEntityPropertyCollection propertys, String entryKey) {
		IDataEntityProperty property = getProp(propertys, entryKey);
		if (property instanceof EntryProp) {
			return (EntryProp) property;
		}
		return null;
	}
	public static IDataEntityProperty getProp(DataEntityPropertyCollection propertys, String propKey) {
		// Matching is exact and case-sensitive. It returns the first match, or null.
		return propertys.stream().filter(e->propKey.equals(e.getName())).findFirst().orElseGet(()->null);
	}
	public static String getEntryTableName(DataEntityPropertyCollection propertys, String entryKey) {
		EntryProp entryProp = getEntryProp(propertys, entryKey);
		if(null != entryProp) {
			// Returns the entry item type's alias, or null when the key is not an entry.
			return entryProp.getItemType().getAlias();
		}
		return null;
	}

}
