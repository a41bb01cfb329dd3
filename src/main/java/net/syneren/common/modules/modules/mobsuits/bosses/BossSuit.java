/*
 * Builds a mobsuit bound to a single boss type, with a fixed id and a zombie mob type. The
 * constructor makes each armour piece through the makeItem chain: the ItemStack and Material
 * overloads wrap their input and pass it to the ItemBuilder overload. That overload sets the name,
 * wraps the description into grey lore and tags the item's NBT with the suit id. The helmet also
 * goes through the suit API's exp pass and gets extra upgrade lore. getIcon starts from the plain
 * helmet instead.
 */
package net.syneren.common.modules.modules.mobsuits.bosses;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.util.LoreDetails;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsUtil;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.nbt.SafeNBT;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BossSuit extends Mobsuit {

    private final BossType bossType;

    public BossSuit(BossType bossType) {
        // The id is offset by 100 from the boss type id, so a boss type with id 3 gives suit id
        // 103.
        super(100 + bossType.getId(), MobType.ZOMBIE, false);
        // bossType must be assigned before any makeItem call below, because the name and
        // description are built from it.
        this.bossType = bossType;
        setPlainHelmet(makeItem(bossType.getBoss().get().getHelmet(), "Helmet"));
        // The cloned plain helmet goes through increaseSuitExp with no member, no details, an
        // amount of 0 and false. The result then gets the right-click upgrade lore through detail
        // slot 6.
        setHelmet(new ItemBuilder(MobsuitsUtil.getApi().increaseSuitExp(null, getPlainHelmet().clone().toItemStack(), new HashMap<>(), 0, false)));
        setHelmet(new ItemBuilder(LoreDetails.getInstance(6).addLore(getHelmet().toItemStack(), Arrays.asList("", "&a&lRight-click&7 to upgrade your suit!"))));
        setChestplate(makeItem(bossType.getBoss().get().getChestplate(), "Chestplate"));
        setLeggings(makeItem(bossType.getBoss().get().getLeggings(), "Leggings"));
        setBoots(makeItem(bossType.getBoss().get().getBoots(), "Boots"));
    }

    @Override
    public String getDescription() {

        // When there is no boss type, the text does not name a boss.
        if (bossType == null) {
            return "This boss suit will boost towards the desired boss of the suit";
        }

        return "This boss suit will boost towards the " + bossType.getName() + " Boss";
    }

    @Override
    protected ItemBuilder makeItem(ItemStack itemStack, String type) {
        return makeItem(new ItemBuilder(itemStack), type);
    }

    @Override
    protected ItemBuilder makeItem(Material material, String type) {
        return makeItem(new ItemBuilder(material), type);
    }

    @Override
    public ItemBuilder getIcon(MobsuitsModule module, MobsuitsMember member) {
        // The icon is based on the plain helmet, so it has none of the lore that the exp pass and
        // upgrade hint add to the worn helmet.
        ItemBuilder builder = new ItemBuilder(getPlainHelmet().toItemStack());
        builder.setName(bossType.getColorPrefix() + "&l" + bossType.getName() + " Suit");
        builder.addLoreLines("", "&a&lRight-click&7 to view suit levels");
        return builder;
    }

    @Override
    protected ItemBuilder makeItem(ItemBuilder builder, String type) {
        builder.setName(bossType.getColorPrefix() + "&l" + bossType.getName() + " Suit");
        List<String> description = Lists.newArrayList();
        // The description is wrapped at 40 characters and split on the platform line separator,
        // and each line gets the &7 colour code.
        for (String s : WordUtils.wrap(getDescription(), 40).split(SystemUtils.LINE_SEPARATOR)) {
            description.add("&7" + s);
        }
        builder = new ItemBuilder(LoreDetails.getInstance(4).addLore(builder.toItemStack(), description));
        SafeNBT nbt = SafeNBT.get(builder.toItemStack());
        // The suit id is written under the "mobsuit" NBT key last, after the lore has been added.
        // If SafeNBT returns null, the item keeps its lore but has no id tag.
        if(nbt != null) {
            nbt.setInt("mobsuit", getId());
            builder = new ItemBuilder(nbt.apply(builder.toItemStack()));
        }
        return builder;
    }

    public BossType getBossType() {
        return bossType;
    }
}
