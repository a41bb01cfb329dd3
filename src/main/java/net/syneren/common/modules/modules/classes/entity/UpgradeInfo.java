/*
 * Stores one upgrade cost: the requirement to check and take, the amount or value it is checked
 * against, and the class it belongs to. `LeveledClass.setCurrencies` builds these with a parsed
 * double as the value, and they are read when costs are displayed, checked and taken.
 */
package net.syneren.common.modules.modules.classes.entity;

import net.syneren.common.utils.requirements.Requirable;

public class UpgradeInfo {

    private Requirable<ClassMember, ?> requirable;
    /**
     * Plain object because requirements take different value types; claim-count requirements get
     * it wrapped with the class before use.
     */
    private Object value;
    private Class clazz;

    public UpgradeInfo(Requirable<ClassMember, ?> requirable, Object value, Class clazz) {
        this.requirable = requirable;
        this.value = value;
        this.clazz = clazz;
    }

    @Override
    public String toString() {
        return "UpgradeInfo{" +
                "requirable=" + this.requirable +
                ", value=" + this.value +
                ", clazz=" + this.clazz +
                '}';
    }

    public Requirable<ClassMember, ?> getRequirable() {
        return this.requirable;
    }

    public Object getValue() {
        return this.value;
    }

    public Class getClazz() {
        return this.clazz;
    }

    public void setRequirable(Requirable<ClassMember, ?> requirable) {
        this.requirable = requirable;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }
}
