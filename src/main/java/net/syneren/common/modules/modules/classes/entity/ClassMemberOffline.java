package net.syneren.common.modules.modules.classes.entity;

import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.database.DatabaseHelper;
import net.syneren.common.member.core.offline.OfflineMember;

/**
 * Class data of a member who may be offline; a level change is written back to the database.
 */
public class ClassMemberOffline extends OfflineMember<ClassMemberOffline> implements ClassMember {

    /**
     * The table name is read once, when the class initializes, so the database handler must be set
     * up before this class is first used.
     */
    private static final String TABLE = Core.getDatabaseHandler().getTable();

    private boolean hasUserId;

    private Map<Class, ClassData> classData = Maps.newHashMap();

    public ClassMemberOffline(String name, Consumer<ClassMemberOffline> callback) {
        super(name, callback);
    }

    @Override
    public void handle(Consumer<ClassMemberOffline> callback) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT classes FROM " + TABLE + " WHERE user_id = ?");
            select.setInt(1, getUserId());
            ResultSet rs = select.executeQuery();
            // True when the user already has a row. It is passed to updateOrInsertData on every
            // write.
            hasUserId = rs.next();
            classData = deserializeClassData(hasUserId ? rs.getString("classes") : null);
            // a user without a row yet still gets class data; the save inserts the row
            callback.accept(this);
        } catch (SQLException e) {
            e.printStackTrace();
            // On a database error the callback gets null instead of this member.
            callback.accept(null);
        }
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> data = Maps.newHashMap();
        data.put("classes", serializeClassData());
        return data;
    }

    @Override
    public void setClassLevel(LeveledClass leveledClass, int level) {
        // The level changes in memory first and stays changed even if the write below fails.
        ClassMember.super.setClassLevel(leveledClass, level);
        // Offline members are loaded off the main thread, so the write runs here before the caller
        // reports the new level.
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            DatabaseHelper.updateOrInsertData(c, TABLE, this, hasUserId).execute();
            // After the first successful write the row exists. On an error the flag keeps its old
            // value.
            hasUserId = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<Class, ClassData> getClassData() {
        return classData;
    }

    @Override
    public void setClassData(Map<Class, ClassData> classData) {
        this.classData = classData;
    }
}
