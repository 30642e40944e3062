package com.renrevia.app.folk.common.bean.moment;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a post's option menu: what it does and the label shown for it.
 */
public class MomentOption {

    public enum OptionType {
        Top, UnTop, Collect, Uncollected, Delete
    }

    private OptionType optionType;
    private String name;

    public MomentOption(OptionType optionType, String name) {
        this.optionType = optionType;
        this.name = name;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public String getName() {
        return name;
    }

    /**
     * The menu of a village/home post: pin or unpin (when sticky is allowed; isTop tells which),
     * keep or un-keep (collected tells which), and delete (when canDel). reserved adds nothing.
     */
    public static List<MomentOption> getRuralOptions(boolean sticky, boolean canDel, boolean reserved,
                                                     boolean collected, boolean isTop) {
        List<MomentOption> list = new ArrayList<>();
        if (sticky) {
            list.add(isTop ? new MomentOption(OptionType.UnTop, "取消置顶") : new MomentOption(OptionType.Top, "置顶"));
        }
        list.add(collected ? new MomentOption(OptionType.Uncollected, "取消收藏")
                : new MomentOption(OptionType.Collect, "收藏"));
        if (canDel) {
            list.add(new MomentOption(OptionType.Delete, "删除"));
        }
        return list;
    }
}
