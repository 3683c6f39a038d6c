package com.fendalio.mc.constants;

/**
 * Event code constants for DDR, hardware, DTO, LDAP, and general event codes,
 * up to the not-found and maximum markers.
 */
public interface EventCodeConstants {

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50012			= 50012;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50014			= 50014;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50015			= 50015;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50016			= 50016;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50017			= 50017;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50018			= 50018;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50019			= 50019;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50020			= 50020;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50021			= 50021;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50022			= 50022;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50023			= 50023;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50024			= 50024;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50025			= 50025;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50026			= 50026;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50027			= 50027;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50028			= 50028;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50029			= 50029;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50030			= 50030;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50031			= 50031;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50032			= 50032;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50033			= 50033;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50034			= 50034;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50035			= 50035;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_E50036			= 50036;
	
	
	/** 
     * EventCodeConstants value message for DDR snmp trap 
     */ 
    public static final int DDR_T_5094          = 50054;

    /** 
     * EventCodeConstants value message for DDR snmp trap 
     */ 
    public static final int DDR_T_5095          = 50055;

    /** 
     * EventCodeConstants value message for DDR snmp trap 
     */ 
    public static final int DDR_T_5096          = 50056; 
    
    /** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5000			= 50100;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5001			= 50101;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5002			= 50102;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5003			= 50103;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5004			= 50104;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5005			= 50105;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5006			= 50106;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5007			= 50107;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5008			= 50108;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5009			= 50109;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5010			= 50110;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5011			= 50111;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5012			= 50112;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5013			= 50113;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5014			= 50114;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5015			= 50115;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5016			= 50116;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5017			= 50117;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5018			= 50118;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5019			= 50119;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5020			= 50120;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5021			= 50121;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5022			= 50122;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5023			= 50123;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5024			= 50124;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5025			= 50125;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5026			= 50126;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5027			= 50127;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5028			= 50128;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5029			= 50129;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5030			= 50130;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5031			= 50131;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5032			= 50132;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5033			= 50133;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5034			= 50134;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5035			= 50135;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5036			= 50136;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5037			= 50137;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5038			= 50138;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5039			= 50139;

	/**
	     * EventCodeConstants value
	     * message for DDR snmp trap */
	    public static final int DDR_T_5040 = 50140;
	    
    /** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5041			= 50141;
    
	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5042			= 50142;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5043			= 50143;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5044			= 50144;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5045			= 50145;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5046			= 50146;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5047			= 50147;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5048			= 50148;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5049			= 50149;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5050			= 50150;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5051			= 50151;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5052			= 50152;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5053			= 50153;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5054			= 50154;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5055			= 50155;


	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5059			= 50159;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5060			= 50160;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5061			= 50161;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5062			= 50162;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5063			= 50163;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5064			= 50164;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5065			= 50165;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5066			= 50166;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5067			= 50167;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5068			= 50168;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5069			= 50169;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5070			= 50170;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5071			= 50171;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5072			= 50172;


	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5075			= 50175;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5076			= 50176;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5077			= 50177;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5078			= 50178;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5079			= 50179;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5080			= 50180;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5081			= 50181;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5082			= 50182;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5083			= 50183;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5084			= 50184;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5085			= 50185;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5086			= 50186;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5087			= 50187;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5088			= 50188;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5089			= 50189;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5090			= 50190;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5091			= 50191;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5092			= 50192;


	/** EventCodeConstants value 
     * message for DDR snmp trap 
     */ 
	public static final int	MON_DDR_SNMP_STARTED			= 50193;

	/** EventCodeConstants value 
     * message for DDR snmp trap 
     */ 
    public static final int MON_DDR_SNMP_STOPPED            = 50194;

    /** EventCodeConstants value 
     * message for DDR snmp trap
     * issued in response to a user request to stop the monitoring.
     */
	public static final int	MON_DDR_SNMP_USER_STOP			= 50195;
		
	/**
	 * DDR_SPECIAL_TRAP_OID	
	 */
	public static final int	DDR_SPECIAL_TRAP_OID			= 50196;

	/**
	 * DDR_TRAP_NOT_FOUND
	 */
	public static final int	DDR_TRAP_NOT_FOUND				= 50197;
	
	/**
	 * DDR_ZERO_PDU
	 */
	public static final int DDR_ZERO_PDU					= 50198;

		/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5500			= 50200;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5501			= 50201;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5502			= 50202;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5503			= 50203;

	/**
	 * EventCodeConstants value message for DDR snmp trap
	 */
	public static final int	DDR_T_5504			= 50204;

	/** 
	 * EventCodeConstants value message for DDR snmp trap 
	 */
	public static final int	DDR_T_5505			= 50205;

	/** 
	 * EventCodeConstants value message for DDR snmp trap 
	 */
	public static final int	DDR_T_5506			= 50206;

	/** 
	 * EventCodeConstants value message for DDR snmp trap 
	 */
	public static final int	DDR_T_5507			= 50207;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5508			= 50208;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5509			= 50209;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5510			= 50210;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5511			= 50211;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5512			= 50212;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5513			= 50213;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5514			= 50214;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5515			= 50215;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5516			= 50216;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5517			= 50217;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5518			= 50218;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5519			= 50219;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5520			= 50220;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5521			= 50221;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5522			= 50222;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5523			= 50223;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5524			= 50224;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5525			= 50225;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5526			= 50226;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5527			= 50227;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5528			= 50228;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5529			= 50229;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5530			= 50230;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_5531			= 50231;
    
 
    
    


	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6001			= 50251;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6002			= 50252;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6003			= 50253;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6004			= 50254;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6005			= 50255;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6006			= 50256;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6007			= 50257;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6008			= 50258;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6009			= 50259;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6010			= 50260;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6011			= 50261;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6012			= 50262;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6013			= 50263;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6014			= 50264;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6015			= 50265;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6016			= 50266;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6017			= 50267;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6018			= 50268;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6019			= 50269;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6020			= 50270;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6021			= 50271;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6022			= 50272;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6023			= 50273;


	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6504			= 50304;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6505			= 50305;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6506			= 50306;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6507			= 50307;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6508			= 50308;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6509			= 50309;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6510			= 50310;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6511			= 50311;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6512			= 50312;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6513			= 50313;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6514			= 50314;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6515			= 50315;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6516			= 50316;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6517			= 50317;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6518			= 50318;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6519			= 50319;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6520			= 50320;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6521			= 50321;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6522			= 50322;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6523			= 50323;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6524			= 50324;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6525			= 50325;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6526			= 50326;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6527			= 50327;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6528			= 50328;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6529			= 50329;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6530			= 50330;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6531			= 50331;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6532			= 50332;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6533			= 50333;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6534			= 50334;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6535			= 50335;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6536			= 50336;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6537			= 50337;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6538			= 50338;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6539			= 50339;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6540			= 50340;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6541			= 50341;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6542			= 50342;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6543			= 50343;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6544			= 50344;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int	DDR_T_6545			= 50345;
	
	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int DDR_T_7000			= 50350;
	
	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int DDR_T_7001			= 50351;

	/** EventCodeConstants value 
     * message for DDR snmp trap */ 
	public static final int DDR_T_7002			= 50352;
	
	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7500			= 50360;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int  DDR_T_7501			= 50361;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int  DDR_T_7502			= 50362;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int  DDR_T_7503			= 50363;

		/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7504			= 50364;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7505			= 50365;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7506			= 50366;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7507			= 50367;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7508			= 50368;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7509			= 50369;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7510			= 50370;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int  DDR_T_7511			= 50371;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int  DDR_T_7512			= 50372;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int  DDR_T_7513			= 50373;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7514			= 50374;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7515			= 50375;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7516			= 50376;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int  DDR_T_7517			= 50377;
	
	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_7518			= 50378;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_8001			= 50401;

	/** EventCodeConstants value 
     * message for SP notification  */ 
	public static final int DDR_T_8002			= 50402;
		
	public static final int DDR_LAST_EVENT		= 50499;
	// End of DDR_MODULE	
	
	
	// Start of HW_MODULE
	public static final int HW_EVENTS_ALL		= 52000;
	
	public static final int HW_SW_SCAN_ERROR = 52001;
	public static final int SW_A_POWER_SUPPLY = 52002;
	public static final int SW_B_POWER_SUPPLY = 52003;
	public static final int SW_A_FAN_STATUS = 52004;
	public static final int SW_B_FAN_STATUS = 52005;
	public static final int SW_A_TEMPERATURE = 52006;
	public static final int SW_B_TEMPERATURE = 52007;
	public static final int SW_A_PSU_FAN = 52008;
	public static final int SW_B_PSU_FAN = 52009;
	public static final int SW_A_PACKET_ERRORS = 52010;
	public static final int SW_B_PACKET_ERRORS = 52011;
	public static final int SW_A_DEGRADED_PORT_SPEED = 52012;
	public static final int SW_B_DEGRADED_PORT_SPEED = 52013;
	public static final int SW_A_PORT_LINK_DOWN = 52014;
	public static final int SW_B_PORT_LINK_DOWN = 52015;
	public static final int SW_A_ISL_TRUNK_WARNING = 52016;
	public static final int SW_B_ISL_TRUNK_WARNING = 52017;
	public static final int SW_A_DOWN = 52020;
	public static final int SW_B_DOWN = 52021;
	
	public static final int HW_TEMPER_EXCEED_THRESHOLD		= 52500;
	public static final int HW_FAN_SENSOR                   = 52501;
	public static final int HW_REDUND_SENSOR                = 52502;
	public static final int HW_PWR_SPY_DISCONNECT           = 52503;
	public static final int HW_MEM_ECC_ERR                  = 52504;
	public static final int HW_PROCESSOR_SENSOR             = 52505;
	public static final int HW_STORAGE_FAILED               = 52506;
	public static final int HW_REDUND_VDISK_FAIL            = 52507;
	public static final int HW_PREDICT_DISK_FAIL            = 52508;
	public static final int HW_VDISK_LOST_REDUND            = 52509;
	public static final int HW_CTRL_COMM                    = 52510;
	public static final int HW_PHYSICAL_DISK_ERR            = 52511;
	public static final int HW_BAD_DISK_BLOCKS              = 52512;
	public static final int HW_DISK_MEDIA_ERR               = 52513;
	public static final int HW_PHYSICAL_DISK_CMD_TIMEOUT    = 52514;
	public static final int HW_SENSOR_FAIL_THRESH_ERR       = 52515;
	public static final int HW_REDUND_SENSOR_REGAINED       = 52516;
	public static final int HW_PWR_SPY_REPLACED             = 52517;
	public static final int HW_BATT_SENSOR_FAIL_THRESH      = 52518;
	public static final int HW_SYSTEM_LOG_FULL              = 52519;
	public static final int HW_PDISK_INIT_FAIL              = 52520;
	public static final int HW_CTLR_VALIDATION_FAIL         = 52521;
	public static final int HW_CTLR_BATT_REPLACE            = 52522;
	public static final int HW_CTLR_BATT_REMOVED            = 52523;
	public static final int HW_CTLR_CACHED_DATA             = 52524;
	public static final int HW_STORAGE_BAD_PHY              = 52525;
	public static final int HW_CTLR_BATT_BAD                = 52526;
	public static final int HW_CTLR_DIMM_ERR                = 52527;
	public static final int HW_CTLR_EVENT_LOG_ERR           = 52528;
	public static final int HW_STORAGE_BGI_ERR              = 52529;
	public static final int HW_DISK_REBUILD_ERR             = 52530;
	public static final int HW_PDISK_SSD_FAIL               = 52531;
	public static final int HW_PDISK_FAIL                   = 52532;
	public static final int HW_CTLR_BATT_FAIL               = 52533;
	
	// Gen4s idrac events
    public static final int HW_CRIT_BMC_ERR_G4S         = 52600;
    public static final int HW_MAJOR_BMC_ERR_G4S        = 52601;
    public static final int HW_PWR_SPY_DISCONNECT_G4S   = 52602;
	
	// HIGH TEMP events
    public static final int HW_TEMP_EXCEED_CRIT_THRESHOLD_G4S = 52603;
    public static final int HW_TEMP_OK_CRIT_THRESHOLD_G4S     = 52604;
    public static final int HW_TEMP_EXCEED_NONCRIT_THRESHOLD_G4S = 52605;
    public static final int HW_TEMP_OK_NONCRIT_THRESHOLD_G4S     = 52606;
	
	// Fan Events
    public static final int HW_FAN_EXCEED_CRIT_THRESHOLD_G4S = 52607;
    public static final int HW_FAN_OK_CRIT_THRESHOLD_G4S     = 52608;
    public static final int HW_FAN_EXCEED_NONCRIT_THRESHOLD_G4S = 52609;
    public static final int HW_FAN_OK_NONCRIT_THRESHOLD_G4S     = 52610;
	
	// STORAGE EVENTS
    public static final int HW_VDISK_LOST_REDUND_G4S            = 52611;
    public static final int HW_PHYS_DISK_REMOVED_G4S            = 52612;
    public static final int HW_PHYS_DISK_INSERTED_G4S           = 52613;
    public static final int HW_PHYS_DISK_AUTO_REBUILD_G4S       = 52614;
    public static final int HW_PHYS_DISK_AUTO_REBUILD_DONE_G4S  = 52615;
    public static final int HW_VIRT_DISK_OPTIMAL_G4S            = 52616;
    // others
    public static final int HW_PHYS_DISK_SCSI_SENSE_ERR_G4S     = 52617;
    public static final int HW_STORAGE_ERR_REPLACE_DISK_G4S     = 52618;
    public static final int HW_STORAGE_ERR_REPLACE_SYS_G4S      = 52619;
    public static final int HW_STORAGE_ERR_REBOOT_SYS_G4S       = 52620;
    public static final int HW_STORAGE_ERR_INVESTIGATE_G4S      = 52621;
    public static final int HW_STORAGE_WARN_REPEAT_INVESTIGATE_G4S =52622;
    public static final int HW_STORAGE_DEVICE_RESET_G4S         = 52623;
    public static final int HW_PHYS_DISK_UNEXPECTED_SENSE_G4S   = 52624;
    public static final int HW_VIRT_DISK_CC_MSGS_G4S            = 52625;
    public static final int HW_STORAGE_DEVICE_COMMAND_TIMEOUT_G4S=52626;
	
    // BIOS Events
    public static final int HW_VBATT_THRESHOLD_ERR_G4S          = 52627;
    public static final int HW_STORAGE_CTLR_ECC_ERR_G4S         = 52628;
    public static final int HW_PWR_SPY_REDUNDANT_G4S            = 52629;
    public static final int HW_PCIE_ERR_G4S                     = 52630;
    public static final int HW_PW_SPY_ISSUE_G4S                 = 52631;
    public static final int HW_MEM_DIMM_ERR_G4S                 = 52632;
    
    // STORAGE BATTERY EVENTS
    public static final int HW_CTLR_BBU_ERR_G4S                 = 52633;
    public static final int HW_CTLR_CACHE_ERR_G4S               = 52634;
    public static final int HW_STORAGE_BAD_PHY_G4S              = 52635;
    
    
    // Gen4T idrac events
    public static final int HW_CRIT_BMC_ERR_G4T         = 52700;
    public static final int HW_MAJOR_BMC_ERR_G4T        = 52701;
    public static final int HW_PWR_SPY_DISCONNECT_G4T   = 52702;
    public static final int HW_PWR_SPY_REDUNDANT_G4T    = 52703;
    
    // HIGH TEMP events
    public static final int HW_TEMP_EXCEED_CRIT_THRESHOLD_G4T = 52704;
    public static final int HW_TEMP_OK_CRIT_THRESHOLD_G4T     = 52705;
    public static final int HW_TEMP_EXCEED_NONCRIT_THRESHOLD_G4T = 52706;
    public static final int HW_TEMP_OK_NONCRIT_THRESHOLD_G4T     = 52707;
    
    // Fan Events
    public static final int HW_FAN_EXCEED_CRIT_THRESHOLD_G4T = 52708;
    public static final int HW_FAN_OK_CRIT_THRESHOLD_G4T     = 52709;
    public static final int HW_FAN_EXCEED_NONCRIT_THRESHOLD_G4T = 52710;
    public static final int HW_FAN_OK_NONCRIT_THRESHOLD_G4T     = 52711;

    // BIOS / Memory Events
    public static final int HW_CMOS_BATT_THRESHOLD_ERR_G4T      = 52712;
    public static final int HW_MEM_DIMM_ERR_G4T                 = 52713;
    
    // Firmware Status Register error codes 
    public static final int HW_FSR_MEMORY_FAULT_G4T                 = 52714;
    public static final int HW_FSR_DRIVE_FAULT_G4T                  = 52715;
    public static final int HW_FSR_SLIC_FAULT_G4T                   = 52716;
    public static final int HW_FSR_POWER_FAULT_G4T                  = 52717;
    public static final int HW_FSR_FAN_FAULT_G4T                    = 52718;
    public static final int HW_FSR_ROOT_I2C_BUS_SEGMENT_FAULT_G4T   = 52719;
    public static final int HW_FSR_IO_I2C_BUS_SEGMENT_FAULT_G4T     = 52720;
    public static final int HW_FSR_OTHER_I2C_BUS_SEGMENT_FAULT_G4T  = 52721;
    public static final int HW_FSR_MISC_FAULT_G4T                   = 52722;
    
    // SXP error
    public static final int HW_SXP_UNRECOVERABLE_ERROR_G4T      = 52723;
    public static final int HW_SXP_CRITICAL_ERROR_G4T           = 52724;
    public static final int HW_SXP_NONCRITICAL_ERROR_G4T        = 52725;
    // resource update events
    public static final int HW_RESUPD_LIBPLATFORM_ERR_G4T       = 52726;
    public static final int HW_RESUPD_WARN_G4T                  = 52727;
    public static final int HW_RESUPD_CHASSIS_ERR_G4T           = 52728;
    
    
    // STORAGE EVENTS
    public static final int HW_STORAGE_ERR_INVESTIGATE_G4T      = 52750;
    public static final int HW_STORAGE_ERR_BAD_STRIPE_G4T       = 52751;
    public static final int HW_STORAGE_TRANSIENT_INVESTIGATE_G4T = 52752;
    public static final int HW_STORAGE_INFO_STATUS_G4T          = 52754;

    // VDISK / PDISK
    public static final int HW_VDISK_LOST_REDUND_G4T            = 52755;
    public static final int HW_VDISK_REBUILD_FAIL_G4T           = 52756;
    public static final int HW_VDISK_OPERATION_FAIL_G4T         = 52757;
    public static final int HW_VDISK_SUBOPTIMAL_G4T             = 52758;
    public static final int HW_STORAGE_ERR_REPLACE_DISK_G4T     = 52759;
    public static final int HW_STORAGE_DISK_REPLACED_G4T        = 52760;
    public static final int HW_STORAGE_DISK_ADDED_G4T           = 52761;
    public static final int HW_PHYS_DISK_REMOVED_G4T            = 52762;
    public static final int HW_STORAGE_VERIFY_FAIL_DISK_G4T     = 52763;
    public static final int HW_PHYS_DISK_BAD_BLOCK_G4T          = 52764;
    public static final int HW_PHYS_DISK_BAD_BLOCK_FIXED_G4T    = 52765;
    public static final int HW_SSD_WEAR_LEVEL_G4T               = 52766;
    
    public static final int HW_STORAGE_BBU_DATA_LOST_G4T        = 52767;
    public static final int HW_STORAGE_BBU_OVER_TEMP_G4T        = 52768;
    public static final int HW_STORAGE_BATTERY_BAD_G4T          = 52769;
    public static final int HW_STORAGE_BBU_TEMP_NORMAL_G4T      = 52770;
    

	public static final int HW_LAST_EVENT		= 52999;
	// end of HW_MODULE	
			
	// START of DTO_MODULE	
	public static final int DTO_EVENTS_ALL		= 53000;
	public final static int DTO_E53001			= 53001;
	public static final int DTO_LAST_EVENT		= 53999;
	// End of DTO_MODULE

	// Start of AUTH_MODULE
	public static final int LDAP_ADD_MAP_SUCCESS					= 55000;
	public static final int LDAP_ADD_MAP_FAILURE					= 55001;
	public static final int LDAP_EDIT_MAP_SUCCESS					= 55002;
	public static final int LDAP_EDIT_MAP_FAILURE					= 55003;
	public static final int LDAP_DELETE_MAP_SUCCESS					= 55004;
	public static final int LDAP_DELETE_MAP_FAILURE					= 55005;
        public static final int LDAP_MULTIPLE_GROUPS                                    = 55006;
        public static final int LDAP_ADD_DOMAIN_MAP_SUCCESS                             = 55010;
        public static final int LDAP_ADD_DOMAIN_MAP_FAILURE                             = 55011;
        public static final int LDAP_RENAME_DOMAIN_MAP_SUCCESS                          = 55012;
        public static final int LDAP_RENAME_DOMAIN_MAP_FAILURE                          = 55013;
        public static final int LDAP_DELETE_DOMAIN_MAP_SUCCESS                          = 55014;
        public static final int LDAP_DELETE_DOMAIN_MAP_FAILURE                          = 55015;

	public static final int LDAP_ADD_AUTHENTICATION_DOMAIN_SUCCESS					= 55016;
	public static final int LDAP_ADD_AUTHENTICATION_DOMAIN_FAILURE					= 55017;
	public static final int LDAP_EDIT_AUTHENTICATION_DOMAIN_SUCCESS					= 55018;
	public static final int LDAP_EDIT_AUTHENTICATION_DOMAIN_FAILURE					= 55019;
	public static final int LDAP_DELETE_AUTHENTICATION_DOMAIN_SUCCESS					= 55020;
	public static final int LDAP_DELETE_AUTHENTICATION_DOMAIN_FAILURE					= 55021;

    public static final int APP_REPORT_DOES_NOT_EXISTS                              = 55022;
    public static final int APP_REPORT_TEMPLATE_DOES_NOT_EXISTS                     = 55023;
    public static final int APP_FAILED_REPORT_CREATE                                = 55024;
    
    public static final int REPL_DEST_EXIST                                        = 55025;
    public static final int SERVER_CONNECT_FAILURE                                  = 55026;
	// End of AUTH_MODULE
	
	// Start of QA_MODULE
	public final static int	 QA_E90000			= 90000;
	// End of QA_MODULE

	// Start of CORE_MODULE
	public final static int	EVENT_CLI_NOTFOUND	= 99995;
	public final static int	EVENT_MC_NOTFOUND	= 99996;
	public final static int	EVENT_DPN_NOTFOUND	= 99997;
	public final static int	EVENT_NOTFOUND		= 99998;
	public final static int	EVENT_MAX			= 99999;
	// End of CORE_MODULE
	
}
