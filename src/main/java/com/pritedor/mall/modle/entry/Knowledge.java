package com.pritedor.mall.modle.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson/Serializable model for a practice set. The time field is a long, so a value as large as the
 * sample's 1502639700000 still parses.
 */
public class Knowledge  implements Serializable{

    /**
     * id : 878
     * title : 每日练习3
     * count : 3
     * time : 1502639700000
     * point : 2
     * isDone : 0
     * stars : 0
     * practiceCount : 0
     * datas : [{"id":50011,"title":"1.秦汉时期会水流的漏壶是什么钟","titleImage":null,"type":1,"desc":"漏刻（铜壶滴漏）：秦汉泄水型漏壶与晷仪组合而成的计时仪器。\n滴漏俗称\u201c刻漏、漏刻\u201d，是根据水（或沙）漏逐渐流出，通过沿壶内壁上尺度的变化来观测时刻的计时装置。中国漏刻附属于圭表，部分圭表也附有日晷。一些漏刻还需考虑地理纬度因素。漏刻误差较大，四季要换壶插箭，所以漏刻的报时时机发展至准确可靠已是明末利玛窦来中国以后了。","items":[{"id":374,"title":"日晷","isCorrect":0},{"id":375,"title":"沙漏","isCorrect":0},{"id":376,"title":"漏刻","isCorrect":1},{"id":377,"title":"圭表","isCorrect":0}]},{"id":50012,"title":"2.秦汉时期一天分为多少个时辰？","titleImage":null,"type":1,"desc":"时辰，是中国古代劳动人民用以计时的单位。《书经·虞书·舜典》：“在璇玑玉衡，以齐七政。”传说我国在尧舜时代就已经有“平分昼夜”\u201c七政”等天文历法，但直到秦汉以后才设置和使用时辰，用“子”“丑”“寅”“卯”……分别代表一天中的十二个特定“时辰”。时辰是计量时间长短的重要单位，虽然它早已不再使用，但由于近300年的历史太短，且十二生肖的说法一直未变，从文学作品、影视剧作品和民间风俗中仍能见到时辰术语的踪影。","items":[{"id":378,"title":"24","isCorrect":0},{"id":379,"title":"12","isCorrect":1},{"id":380,"title":"10","isCorrect":0},{"id":381,"title":"无法准确计时","isCorrect":0}]},{"id":50013,"title":"3.秦汉时期什么太阳指针是最精密的时间计量仪器（）？","titleImage":null,"type":1,"desc":"日晷：亦称日规，通常分为地平式日晷（也叫晷仪）和赤道式日晷。构造是由晷面和晷针组成。晷面不动，晷针动（通常根据晷面置于地平还是赤道而调整晷针的夹角）。日晷是人类利用日影测得时刻的一种计时装置。\n","items":[{"id":382,"title":"漏刻","isCorrect":0},{"id":383,"title":"比丘","isCorrect":0},{"id":384,"title":"晷仪","isCorrect":1},{"id":385,"title":"圭表","isCorrect":0}]}]
     */

    public int id;
    public String title;
    public int count;
    public long time;
    public int point;
    public int isDone;
    public int stars;
    public int practiceCount;
    public ArrayList<Subject> datas;

    /**
     * A non-static inner class. Each instance holds a hidden reference to its Knowledge, so
     * serializing it also serializes the outer object.
     */
    public class Subject implements Serializable{
        /**
         * id : 50011
         * title : 1.秦汉时期会水流的漏壶是什么钟
         * titleImage : null
         * type : 1
         * desc : 漏刻（铜壶滴漏）：秦汉泄水型漏壶与晷仪组合而成的计时仪器。
         滴漏俗称“刻漏、漏刻”，是根据水（或沙）漏逐渐流出，通过沿壶内壁上尺度的变化来观测时刻的计时装置。中国漏刻附属于圭表，部分圭表也附有日晷。一些漏刻还需考虑地理纬度因素。漏刻误差较大，四季要换壶插箭，所以漏刻的报时时机发展至准确可靠已是明末利玛窦来中国以后了。
         * items : [{"id":374,"title":"日晷","isCorrect":0},{"id":375,"title":"沙漏","isCorrect":0},{"id":376,"title":"漏刻","isCorrect":1},{"id":377,"title":"圭表","isCorrect":0}]
         */
        public boolean isRight = false;

        public int id;//题目Id

        public String title;//题目标题


        public String titleImage;//题目标题配图：可能为空


        public int type;//1=单选；2=多选；3=填空；

        public String desc;//知识点解析

        /**
         * May be null if the payload omits items.
         */
        public ArrayList<SubjectItem> items;

    }

    /**
     * An inner class like Subject, with the same outer-reference rule when serialized.
     */
    public class SubjectItem implements Serializable{
        /**
         * id : 374
         * title : 日晷
         * isCorrect : 0
         */
        public boolean isSelect = false;
        public int id;//选项ID
        public String title;//选项的主体
        /**
         * An int rather than a boolean, so a comparison must use == 1.
         */
        public int isCorrect;//是否为正确选项，0=不是；1=是；
    }

}
