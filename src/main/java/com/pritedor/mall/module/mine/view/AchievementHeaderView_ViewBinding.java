/*
 * Wires an AchievementHeaderView's fields to the child views with matching ids and later releases
 * them. The constructor looks up each of the thirteen views inside source and assigns it to
 * target, failing if any id is absent or of the wrong type. unbind then nulls those same fields
 * and may run only once per instance.
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;
import com.pritedor.mall.view.AvatarView;

public class AchievementHeaderView_ViewBinding implements Unbinder
{
    private AchievementHeaderView target;

    @UiThread
    public AchievementHeaderView_ViewBinding(AchievementHeaderView target) {
        // The view itself is both the object receiving the fields and the root searched for the
        // child ids.
        this(target, target);
    }

    @UiThread
    public AchievementHeaderView_ViewBinding(AchievementHeaderView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is not found under source or the view cannot
        // be cast to the given class; the quoted field name appears in that error message.
        target.teamNum = Utils.findRequiredViewAsType(source, R.id.team_num, "field 'teamNum'", TextView.class);
        target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
        target.teamAchievement = Utils.findRequiredViewAsType(source, R.id.team_achievement, "field 'teamAchievement'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar_2, "field 'avatar2'", AvatarView.class);
        target.name2 = Utils.findRequiredViewAsType(source, R.id.name_2, "field 'name2'", TextView.class);
        target.money2 = Utils.findRequiredViewAsType(source, R.id.money_2, "field 'money2'", TextView.class);
        target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar_1, "field 'avatar1'", AvatarView.class);
        target.name1 = Utils.findRequiredViewAsType(source, R.id.name_1, "field 'name1'", TextView.class);
        target.money1 = Utils.findRequiredViewAsType(source, R.id.money_1, "field 'money1'", TextView.class);
        target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar_3, "field 'avatar3'", AvatarView.class);
        target.name3 = Utils.findRequiredViewAsType(source, R.id.name_3, "field 'name3'", TextView.class);
        target.money3 = Utils.findRequiredViewAsType(source, R.id.money_3, "field 'money3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields are nulled, so a second call hits the null check and
        // throws instead of silently repeating.
        AchievementHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.teamNum = null;
        target.ranking = null;
        target.teamAchievement = null;
        target.titleView = null;
        target.avatar2 = null;
        target.name2 = null;
        target.money2 = null;
        target.avatar1 = null;
        target.name1 = null;
        target.money1 = null;
        target.avatar3 = null;
        target.name3 = null;
        target.money3 = null;
    }
}
