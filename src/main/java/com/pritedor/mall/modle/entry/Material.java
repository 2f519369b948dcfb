package com.pritedor.mall.modle.entry;

import java.io.Serializable;

/**
 * Serializable Gson model. The field names must match the JSON keys in the comment above.
 */
public class Material implements Serializable {

    /*
   "id": 1,//资料ID
			"userId":27901,//提供人ID
			"userName":"191****0000",//提供人姓名
			"userAvatar":"",//提供人头像
			"type":1,//资料类型 目前暂时只有图文信息
			"desc":"剩余资料，先守财一白天再出售也不迟！",//描述
			"imgs":"",//资料图片 提供地址 ，图片之间用逗号隔开  当图片过多时，仅显示摘要
			"imgsCount":6,//资料长图 片数
			"videoUrl":"",//资料视频提供地址
			"videoHeight":0,//视频高
			"videoWidth":0,//视频宽
			"videoCover":"",//视频封面
			"date":"",//提供时间
			"status":1,//资料状态 目前仅用于显示图片过程状态(程序客户端自行判断，服务端不返回1和2)，1=图片上传中，2=图片上传失败，0=上传成功
			"isCollect":0//对当前账号的收藏状态 0=未收藏，1=已收藏；
    */
    public int id;//资料ID
    public int userId;//提供人ID
    public String userName;//提供人姓名 例如：191****0000
    public String userAvatar;//提供人头像 可能为空
    public int type;//资料类型 目前暂时只有图文信息
    public String desc;//资料描述文字 可能为空
    /**
     * A comma-separated list. Splitting on "," gives the image URLs, with no trailing empty entry
     * by default.
     */
    public String imgs;//资料图片提供地址 图片地址之间用逗号隔开 默认末尾不带逗号 可能为空
    public int imgsCount;//图片数量
    public String videoUrl;//资料视频提供地址
    public int videoHeight;//视频高
    public int videoWidth;//视频宽
    public String videoCover;//视频封面
    /**
     * Declared long, while the sample shows date as a string, so a non-numeric value fails to
     * parse.
     */
    public long date;//提供时间
    public int status;//资料状态 目前仅用于显示图片过程状态(客户端自行判断，服务端不返回1和2)，1=图片上传中，2=图片上传失败，0=上传成功
    public int isCollect;//对当前账号的收藏状态 0=未收藏，1=已收藏；

}
