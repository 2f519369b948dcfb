/*
 * Displays a team's achievement summary (member count, rank and total amount) above a three-slot
 * leaderboard, and passes tab selections from its embedded TitleView on to an outside listener.
 * The constructor inflates the layout, binds the child views and registers this view as the
 * TitleView's listener. Selections then reach onSelect, which forwards them to whatever was passed
 * to setListener. config may be called repeatedly to refresh the display.
 */
package com.pritedor.mall.module.mine.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.TeamAchievement;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.view.AvatarView;

import java.util.List;

public class AchievementHeaderView extends FrameLayout implements TitleView.TitleViewSelectListener
{
    @BindView(R.id.team_num)
    TextView teamNum;
    @BindView(R.id.ranking)
    TextView ranking;
    @BindView(R.id.team_achievement)
    TextView teamAchievement;
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.avatar_2)
    AvatarView avatar2;
    @BindView(R.id.name_2)
    TextView name2;
    @BindView(R.id.money_2)
    TextView money2;
    @BindView(R.id.avatar_1)
    AvatarView avatar1;
    @BindView(R.id.name_1)
    TextView name1;
    @BindView(R.id.money_1)
    TextView money1;
    @BindView(R.id.avatar_3)
    AvatarView avatar3;
    @BindView(R.id.name_3)
    TextView name3;
    @BindView(R.id.money_3)
    TextView money3;

    /**
     * Callback that receives the index the embedded TitleView reports as selected.
     */
    public interface AchievementHeaderViewListener
    {
        void onSelect(int index);
    }

    private AchievementHeaderViewListener listener;

    public void setListener(AchievementHeaderViewListener listener)
    {
        this.listener = listener;
    }

    public AchievementHeaderView(@NonNull Context context)
    {
        this(context, null);
    }

    public AchievementHeaderView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AchievementHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because binding looks up the child ids
        // inside the layout just attached to this view; titleView is non-null only after bind, so
        // the listener is set last.
        inflate(context, R.layout.view_mine_achievement_header, this);

        ButterKnife.bind(this);

        titleView.setListener(this);
    }

    public void config(TeamAchievement teamAchievement)
    {
        // A null summary leaves every view showing its previous content.
        if (teamAchievement == null)
            return;

        // Concatenating with an empty string passes a String; TextView.setText(int) would instead
        // treat the number as a string resource id.
        this.teamNum.setText("" + teamAchievement.getTeamPerson());
        this.ranking.setText("" + teamAchievement.getRank());
        // replaceAll strips the currency sign from the formatted text, leaving only the number.
        this.teamAchievement.setText(Formatter.formatDouble(teamAchievement.getTeamAchievement()).replaceAll("¥", ""));

        List<TeamAchievement.Achievement> achievements = teamAchievement.getDatas();

        // With no entry list, the summary fields above are updated but the three slots keep
        // whatever they showed before.
        if (achievements == null)
            return;

        // Slots 1 to 3 take list entries 0 to 2, and a missing entry blanks the avatar and name
        // and shows a bare "¥". For example, a list of two entries fills slots 1 and 2 and leaves
        // slot 3 with an empty name and "¥"; entries beyond the third are ignored.
        avatar1.config(achievements.size() > 0 ? achievements.get(0).getAvatar() : "");
        name1.setText(achievements.size() > 0 ? achievements.get(0).getName() : "");
        money1.setText(achievements.size() > 0 ? Formatter.formatDouble(achievements.get(0).getAmount()) : "¥");

        avatar2.config(achievements.size() > 1 ? achievements.get(1).getAvatar() : "");
        name2.setText(achievements.size() > 1 ? achievements.get(1).getName() : "");
        money2.setText(achievements.size() > 1 ? Formatter.formatDouble(achievements.get(1).getAmount()) : "¥");

        avatar3.config(achievements.size() > 2 ? achievements.get(2).getAvatar() : "");
        name3.setText(achievements.size() > 2 ? achievements.get(2).getName() : "");
        money3.setText(achievements.size() > 2 ? Formatter.formatDouble(achievements.get(2).getAmount()) : "¥");
    }

    @Override
    public void onSelect(int index)
    {
        // With no listener registered, the selection is dropped.
        if (listener != null)
            listener.onSelect(index);
    }
}
