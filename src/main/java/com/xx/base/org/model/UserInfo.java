/*
 * Holds a user's profile together with two optional nested profiles, WXUserInfo and QQUserInfo,
 * and carries all of them across Android Parcels. In each class, writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with the same types, and each
 * CREATOR hands unparcelling to that constructor. Nullable boxed numbers in UserInfo are written
 * with a leading presence byte, and its Booleans use a three-state byte.
 */
package com.xx.base.org.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Any new field must be added to writeToParcel and to the Parcel constructor at the same position,
 * or every later field is read misaligned.
 */
public class UserInfo implements Parcelable {

	/**
	 * Leaves loginType at 1 and openId at "", with every other field null.
	 */
	public UserInfo(){}
	/**
	 * These defaults apply only through the no-arg constructor; the Parcel constructor overwrites
	 * both fields with the parcelled values.
	 */
	public int loginType = 1 ;									//登录类型
	public String openId = "" ;									//该用户在各平台的唯一id
	/**
	 * May be null; writeParcelable then writes a null marker, and readParcelable returns null on
	 * the other side.
	 */
	public WXUserInfo wxUserInfo ;								//微信用户信息
	public QQUserInfo qqUserInfo ;								//qq用户信息
	public String firstName ;		
	/**
	 * The boxed types keep null distinct from 0 across a Parcel by way of the presence byte
	 * written before the value.
	 */
	public Integer adminType ;              //管理员类型
	public Long userId ;
	public String nickName ;				// 昵称	
	public String trueName ;				// 真实姓名	
	public String phoneNumber ;		        // 联系电话	
	public Integer sex ;		            // 性别	
	public Long birthday ;		            // 生日时间戳	
	public String email ;		            // 用户邮箱	
	public String avatar ;		            // 头像地址	
	public Integer status ;
	public Boolean complete ; 	            //用户本地信息是否完善
	public Boolean bindPhone ; 				//是否已绑定手机号码 
	public String region ;							
	public String province ;							
	public String city ;							
	public String area ;							
	public  Long userAdminTypeId ;						
	
	/**
	 * QQ用户信息
	 */
	public static class QQUserInfo implements Parcelable{
        /**
         * All 22 fields are public; the int fields ret and is_lost default to 0 when not set.
         */
        public String openId;
        public int ret;
        public String msg;
        public int is_lost;
        public String nickname;
        public String gender;
        public String province;
        public String city;
        public String year;
        public String constellation;
        public String figureurl;
        public String figureurl_1;
        public String figureurl_2;
        public String figureurl_qq_1;
        public String figureurl_qq_2;
        public String figureurl_qq;
        public String figureurl_type;
        public String is_yellow_vip;
        public String vip;
        public String yellow_vip_level;
        public String level;
        public String is_yellow_year_vip;
		
        public QQUserInfo(){}
        
		@Override
		public String toString() {
			// Lists every field except openId.
			return "QQUserInfo{ret=" + ret + ", msg='" + msg + "', is_lost="
					+ is_lost + ", nickname='" + nickname + "', gender='" + gender
					+ "', province='" + province + "', city='" + city + "', year='"
					+ year + "', constellation='" + constellation
					+ "', figureurl='" + figureurl + "', figureurl_1='"
					+ figureurl_1 + "', figureurl_2='" + figureurl_2
					+ "', figureurl_qq_1='" + figureurl_qq_1
					+ "', figureurl_qq_2='" + figureurl_qq_2 + "', figureurl_qq='"
					+ figureurl_qq + "', figureurl_type='" + figureurl_type
					+ "', is_yellow_vip='" + is_yellow_vip + "', vip='" + vip
					+ "', yellow_vip_level='" + yellow_vip_level + "', level='"
					+ level + "', is_yellow_year_vip='" + is_yellow_year_vip
					+ "'}";
		}

		@Override
		public int describeContents() {
			// 0 means the parcelled contents hold no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes 22 values, 20 strings and 2 ints, in the order the Parcel constructor below
			// reads them.
			dest.writeString(openId);
			dest.writeInt(ret) ;
			dest.writeString(msg);
			dest.writeInt(is_lost);
			dest.writeString(nickname);
			dest.writeString(gender);
			dest.writeString(province);
			dest.writeString(city);
			dest.writeString(year);
			dest.writeString(constellation);
			dest.writeString(figureurl);
			dest.writeString(figureurl_1);
			dest.writeString(figureurl_2);
			dest.writeString(figureurl_qq_1);
			dest.writeString(figureurl_qq_2);
			dest.writeString(figureurl_qq);
			dest.writeString(figureurl_type);
			dest.writeString(is_yellow_vip);
			dest.writeString(vip);
			dest.writeString(yellow_vip_level);
			dest.writeString(level);
			dest.writeString(is_yellow_year_vip);
		}
		
		/**
		 * Parcel finds this public static final field named CREATOR by reflection when
		 * readParcelable rebuilds a QQUserInfo.
		 */
		public static final Parcelable.Creator<QQUserInfo> CREATOR = new Parcelable.Creator<QQUserInfo>() {

			@Override
			public QQUserInfo createFromParcel(Parcel source) {
				return new QQUserInfo(source);
			}

			@Override
			public QQUserInfo[] newArray(int size) {
				// Array slots start as null.
				return new QQUserInfo[size];
			}
		};
		
		/**
		 * Reached through CREATOR. Each read must mirror the write at the same position, because
		 * Parcel data carries no field names.
		 */
		protected QQUserInfo(Parcel source){
			this.openId = source.readString();
			this.ret = source.readInt() ;
			this.msg = source.readString();
			this.is_lost = source.readInt();
			this.nickname = source.readString();
			this.gender = source.readString();
			this.province = source.readString();
			this.city = source.readString();
			this.year = source.readString();
			this.constellation = source.readString();
			this.figureurl = source.readString();
			this.figureurl_1 = source.readString();
			this.figureurl_2 = source.readString();
			this.figureurl_qq_1 = source.readString();
			this.figureurl_qq_2 = source.readString();
			this.figureurl_qq = source.readString();
			this.figureurl_type = source.readString();
			this.is_yellow_vip = source.readString();
			this.vip = source.readString();
			this.yellow_vip_level = source.readString();
			this.level = source.readString();
			this.is_yellow_year_vip = source.readString();
		}
		
	}

	/**
	 * 微信用户信息
	 */
	public static class WXUserInfo implements Parcelable{
		
		/**
		 * writeStringList writes -1 for a null privilege list, and createStringArrayList then
		 * returns null, so null survives the round trip.
		 */
		public String openid;
		public String nickname;
		public int sex;
		public String language;
		public String city;
		public String province;
		public String country;
		public String headimgurl;
		public String unionid;
		public List<String> privilege;

		public WXUserInfo(){}

		@Override
		public String toString() {
			return "WXUserInfo{openid='" + openid + "', nickname='" + nickname
					+ "', sex=" + sex + ", language='" + language + "', city='"
					+ city + "', province='" + province + "', country='" + country
					+ "', headimgurl='" + headimgurl + "', unionid='" + unionid
					+ "', privilege=" + privilege + "}";
		}
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(openid);
	        dest.writeString(nickname);
	        // sex is a plain int here, so an unset value travels as 0, unlike the nullable Integer
	        // sex in UserInfo.
	        dest.writeInt(sex);
	        dest.writeString(language);
	        dest.writeString(city);
	        dest.writeString(province);
	        dest.writeString(country);
	        dest.writeString(headimgurl);
	        dest.writeString(unionid);
	        dest.writeStringList(privilege);
		}
		
		public static final Parcelable.Creator<WXUserInfo> CREATOR = new Parcelable.Creator<WXUserInfo>() {
			
			@Override
			public WXUserInfo createFromParcel(Parcel source) {
				return new WXUserInfo(source);
			}
			
			@Override
			public WXUserInfo[] newArray(int size) {
				return new WXUserInfo[size];
			}
		};
		
		protected WXUserInfo(Parcel source){
			this.openid = source.readString();
			this.nickname = source.readString();
			this.sex = source.readInt();
			this.language = source.readString();
			this.city = source.readString();
			this.province = source.readString();
			this.country = source.readString();
			this.headimgurl = source.readString();
			this.unionid = source.readString();
			// Rebuilds privilege as an ArrayList, whatever List type was written.
			this.privilege = source.createStringArrayList();
			
		}
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: loginType, openId, the two nested profiles, firstName, then the mix of
		// marked numbers, strings and Booleans below, ending with userAdminTypeId.
		dest.writeInt(loginType) ;
		dest.writeString(openId) ;
		// writeParcelable writes the nested class name before its contents, which is why the
		// constructor passes a class loader to readParcelable.
		dest.writeParcelable(wxUserInfo, flags);
		dest.writeParcelable(qqUserInfo, flags);
		dest.writeString(firstName) ;
		// For example, adminType 3 writes byte 1 and then int 3, while null writes only byte 0 and
		// no int.
		if(adminType == null){
			dest.writeByte((byte) 0);
		}else{
			dest.writeByte((byte) 1);
			dest.writeInt(adminType) ;
		}
		if(userId == null){
			dest.writeByte((byte) 0);
		}else{
			dest.writeByte((byte) 1);
			dest.writeLong(userId) ;
		}
		dest.writeString(nickName) ;
		dest.writeString(trueName) ;
		dest.writeString(phoneNumber) ;
		if(sex == null){
			dest.writeByte((byte) 0);
		}else{
			dest.writeByte((byte)1);
			dest.writeInt(sex) ;
		}
		if(birthday == null){
			dest.writeByte((byte) 0);
		}else{
			dest.writeByte((byte)1);
			dest.writeLong(birthday) ;
		}
		dest.writeString(email) ;
		dest.writeString(avatar) ;
		if(status == null){
			dest.writeByte((byte) 0);
		}else{
			dest.writeByte((byte) 1);
			dest.writeInt(status) ;
		}
		// 0: null, 1: true, 2: false
		dest.writeByte((byte) (complete == null ? 0 : complete ? 1 : 2));
		// Same encoding as complete: for example, bindPhone false writes 2.
		dest.writeByte((byte) (bindPhone == null ? 0 : bindPhone ? 1 : 2));
		dest.writeString(region) ;
		dest.writeString(province) ;
		dest.writeString(city) ;
		dest.writeString(area) ;
		if(userAdminTypeId == null){
			dest.writeByte((byte) 0);
		}else{
			dest.writeByte((byte) 1);
			dest.writeLong(userAdminTypeId) ;
		}
	}
	
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}
		
		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
	
	protected UserInfo(Parcel source){
		this.loginType = source.readInt() ;
		this.openId = source.readString();
		// The class loader lets Parcel resolve the nested class from the name that writeParcelable
		// stored.
		this.wxUserInfo = source.readParcelable(WXUserInfo.class.getClassLoader()) ;
		this.qqUserInfo = source.readParcelable(QQUserInfo.class.getClassLoader()) ;
		this.firstName = source.readString();
		// The marker is read first, and the int is read only when the marker is nonzero, which
		// keeps later reads aligned with what was written.
		this.adminType = source.readByte() == 0 ? null : source.readInt();
		this.userId = source.readByte() == 0 ? null : source.readLong();
		this.nickName = source.readString();
		this.trueName = source.readString();
		this.phoneNumber = source.readString();
		this.sex = source.readByte() == 0 ? null : source.readInt();
		this.birthday = source.readByte() == 0 ? null : source.readLong();
		this.email = source.readString();
		this.avatar = source.readString();
		this.status = source.readByte() == 0 ? null : source.readInt();
		byte complete = source.readByte() ;
		// Any byte other than 0 or 1 reads as false.
		this.complete = complete == 0 ? null : complete == 1 ? true : false ;
		byte bindPhone = source.readByte() ;
		this.bindPhone = bindPhone == 0 ? null : bindPhone == 1 ? true : false ;
		this.region = source.readString();
		this.province = source.readString();
		this.city = source.readString();
		this.area = source.readString();
		// Last value read; writeToParcel must also write it last.
		this.userAdminTypeId = source.readByte() == 0 ? null : source.readLong();
	}
}
