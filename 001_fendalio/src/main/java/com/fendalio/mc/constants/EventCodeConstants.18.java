package com.fendalio.mc.constants;

public interface EventCodeConstants {
    public static final int APP_CHANGED_REPLICA_EXPIRATION_LOCALLY = 31095;

    public static final int APP_FAILED_SET_REPLICA_EXPIRATION_LOCALLY = 31096;

    public static final int REPL_DEST_HAS_REPLICAS = 31097;

    public static final int REPL_DEST_NO_REPLICAS = 31098;

    public static final int REPL_FAILED_CHECK_REPLICA = 31099; //some error exist when checking replica

    public static final int DDR_IA_DISABLED = 31100; //ddr IA is disabled.

    public static final int REPL_FAILED_TO_TEST_CONNECTIVITY = 31101;

    public static final int ACT_DD_UNSUPPORTED_EXCHANGE_CLIENT = 31102;

    public static final int ACT_VERIFY_LOGIN_FAILED = 31103; //Failed to verify login on client

    public static final int ACT_VC_INSUFFICIENT_PERMISSION = 31104; //Insufficient permission for Virtual Center

    public static final int ACT_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE = 31105; //Client versions not supported for secure-only mode

    public static final int APP_FAILED_BROWSE_SNAPUP = 31106; //Failed to browse Snapup from Application admin.

    public static final int ACT_VM_SUSPENDED_STATE = 31107; //VM is in suspended state

    public static final int MON_RABBIT_MQ_STARTED = 31108; // RabbitMQ Server started

    public static final int MON_RABBIT_MQ_STOPPED = 31109; // RabbitMQ stopped

    public static final int MON_RABBIT_MQ_USER_STOP = 31110; // User stopped RabbitMQ

    public static final int ACT_NO_PROXY_FOR_INSTANCE_BACKUP = 31111; //no proxy available for instance backup

    public static final int DDR_SSL_CERTIFICATE_ERROR = 31113; //fail to import SSL certificate for DDR.

    public static final int DDR_GET_CLOUD_UNITS_FAILED = 31114;//DDR Cloud: Failed to get cloud storage units for managed DDR

    public static final int DDR_ENABLE_CLOUD_TIER_FAILED = 31115; //DDR Cloud: Failed to enable cloud tier on managed DDR

    public static final int DDR_DISABLE_CLOUD_TIER_FAILED = 31116; //DDR Cloud: Failed to disable cloud tier on managed DDR

    public static final int DDR_GET_FENDALIO_MTREE_FAILED = 31117; //DDR Cloud: Failed to get fendalio mtree for managed DDR

    public static final int DDR_WITHOUT_CLOUD_ENABLED = 31118; //DDR Cloud: Managed DDR does not have any cloud storage units attached

    public static final int DDR_UNABLE_TO_ADD_SNMP_USERNAME = 31119; //Unable to add SNMP username on DDR

    public static final int REPL_DEST_GET_PREFERENCE_FAILED = 31200;

    public static final int DDR_USER_IS_UNAUTHENTICATED = 31300; // user is unauthenticated

    public static final int DDR_USER_IS_UNCONNECTED = 31301; // user is unconnected

    public static final int DDR_REST_CRET_AUTH_UNSUPPORTED = 31302;

    public static final int REST_API_AUDIT = 32000;

    public static final int REST_API_ERROR = 32001;

    //mc audit event - do not specify any normal event bigger than this value
    public static final int MC_LAST_EVENT_REDUCED = 39999;

    public static final int Client_E40000 = 40000;

    public static final int Client_E40001 =  40001;

    public static final int Client_E40002 = 40002;

    public static final int Client_E40003 = 40003;

    public static final int Client_E40004 = 40004;

    public static final int Client_E40005 = 40005;

    public static final int Client_E40006 = 40006;

    public static final int Client_E40007 = 40007;

    public static final int Client_E40008 = 40008;

    public static final int Client_E40009 = 40009;

    public static final int Client_E40010 = 40010;

    public static final int Client_E40011 = 40011;

    public static final int Client_E40012 = 40012;

    public static final int Client_E40013 = 40013;

    public static final int Client_E40015 = 40015;

    public static final int Client_E40016 = 40016;

    public static final int Client_E40017 = 40017;

    public static final int Client_E40018 = 40018;

    public static final int Client_E40019 = 40019;

    public static final int Client_E40020 = 40020;

    public static final int Client_E40021 = 40021;

    public static final int Client_E40022 = 40022;

    public static final int Client_E40023 = 40023;

    public static final int Client_E40024 = 40024;

    public static final int Client_E40025 = 40025;

    public static final int Client_E40026 = 40026;

    public static final int Client_E40027 = 40027;

    public static final int Client_E40028 = 40028;

    public static final int Client_E40029 = 40029;

    public static final int Client_E40030 = 40030;

    public static final int Client_E40031 = 40031;

    public static final int Client_E40032 = 40032;

    public static final int Client_E40033 = 40033;

    public static final int Client_E40034 = 40034;

    public static final int Client_E40035 = 40035;

    public static final int Client_E40036 = 40036;

    public static final int Client_E40037 = 40037;

    public static final int Client_E40038 = 40038;

    public static final int Client_E40039 = 40039;

    public static final int Client_E40040 = 40040;

    public static final int Client_E40041 = 40041;

    public static final int Client_E40042 = 40042;

    public static final int Client_E40043 = 40043;

    public static final int Client_E40044 = 40044;

    public static final int Client_E40045 = 40045;

    public static final int Client_E40046 = 40046;

    public static final int Client_E40047 = 40047;

    public static final int Client_E40048 = 40048;

    public static final int Client_E40049 = 40049;

    public static final int Client_E40050 = 40050;

    public static final int Client_E40051 = 40051;

    public static final int Client_E40052 = 40052;

    public static final int Client_E40053 = 40053;

    public static final int Client_E40054 = 40054;

    public static final int Client_E40055 = 40055;

    public static final int Client_E40056 = 40056;

    public static final int Client_E40057 = 40057;

    public static final int Client_E40058 = 40058;

    public static final int Client_E40059 = 40059;

    public static final int Client_E40060 = 40060;

    public static final int Client_E40061 = 40061;

    public static final int Client_E40062 = 40062;

    public static final int Client_E40063 = 40063;

    public static final int Client_E40064 = 40064;

    public static final int Client_E40065 = 40065;

    public static final int Client_E40066 = 40066;

    public static final int Client_E40067 = 40067;

    public static final int Client_E40068 = 40068;

    public static final int Client_E40069 = 40069;

    public static final int Client_E40070 = 40070;

    public static final int Client_E40071 = 40071;

    public static final int Client_E40072 = 40072;

    public static final int Client_E40073 = 40073;

    public static final int Client_E40074 = 40074;

    public static final int Client_E40075 = 40075;

    public static final int Client_E40076 = 40076;

    public static final int Client_E40077 = 40077;

    public static final int Client_E40078 = 40078;

    public static final int Client_E40079 = 40079;

    public static final int Client_E40080 = 40080;

    public static final int Client_E40081 = 40081;

    public static final int Client_E40082 = 40082;

    public static final int Client_E40083 = 40083;

    public static final int Client_E40084 = 40084;

    public static final int Client_E40085 = 40085;

    public static final int Client_E40086 = 40086;

    public static final int Client_E40087 = 40087;

    public static final int Client_E40088 = 40088;

    public static final int Client_E40089 = 40089;

    public static final int Client_E40090 = 40090;

    public static final int Client_E40091 = 40091;

    public static final int Client_E40092 = 40092;

    public static final int Client_E40093 = 40093;

    public static final int Client_E40094 = 40094;

    public static final int Client_E40095 = 40095;

    public static final int Client_E40096 = 40096;

    public static final int Client_E40097 = 40097;

    public static final int Client_E40098 = 40098;

    public static final int Client_E40099 = 40099;

    public static final int Client_E40100 = 40100;

    public static final int Client_E40101 = 40101;

    public static final int Client_E40103 = 40103;

    public static final int Client_E40104 = 40104;

    public static final int Client_E40105 = 40105;

    public static final int Client_E40106 = 40106;

    public static final int Client_E40107 = 40107;

    public static final int Client_E40110 = 40110;

    public static final int Client_E40111 = 40111;

    public static final int Client_E40112 = 40112;

    public static final int Client_E40113 = 40113;

    public static final int Client_E40114 = 40114;

    public static final int Client_E40115 = 40115;

    public static final int Client_E40116 = 40116;

    public static final int Client_E40117 = 40117;

    public static final int Client_E40118 = 40118;

    public static final int Client_E40119 = 40119;

    public static final int Client_E40120 = 40120;

    public static final int Client_E40121 = 40121;

    public static final int Client_E40122 = 40122;

    public static final int Client_E40123 = 40123;

    public static final int Client_E40124 = 40124;

    public static final int Client_E40125 = 40125;

    public static final int Client_E40126 = 40126;

    public static final int Client_E40127 = 40127;

    public static final int Client_E40128 = 40128;

    public static final int Client_E40129 = 40129;

    public static final int Client_E40130 = 40130;

    public static final int Client_E40131 = 40131;

    public static final int Client_E40132 = 40132;

    public static final int Client_E40133 = 40133;

    public static final int Client_E40134 = 40134;

    public static final int Client_E40135 = 40135;

    public static final int Client_E40136 = 40136;

    public static final int Client_E40137 = 40137;

    public static final int Client_E40138 = 40138;

    public static final int Client_E40139 = 40139;


    public static final int Client_E40140 = 40140;

    public static final int Client_E40141 = 40141;

    public static final int Client_E40142 = 40142;

    public static final int Client_E40143 = 40143;

    public static final int Client_E40144 = 40144;

    public static final int Client_E40145 = 40145;

    public static final int Client_E40146 = 40146;

    public static final int Client_E40147 = 40147;

    public static final int Client_E40148 = 40148;

    public static final int Client_E40149 = 40149;

    public static final int Client_E40150 = 40150;

    public static final int Client_E40151 = 40151;

    public static final int Client_E40152 = 40152;

    public static final int Client_E40153 = 40153;

    public static final int Client_E40154 = 40154;

    public static final int Client_E40155 = 40155;

    public static final int Client_E40156 = 40156;

    public static final int Client_E40157 = 40157;

    public static final int Client_E40158 = 40158;

    public static final int Client_E40159 = 40159;

    public static final int Client_E40160 = 40160;

    public static final int Client_E40161 = 40161;

    public static final int Client_E40162 = 40162;

    public static final int Client_E40163 = 40163;

    public static final int Client_E40164 = 40164;

    public static final int Client_E40165 = 40165;

    public static final int Client_E40166 = 40166;

    public static final int Client_E40167 = 40167;

    public static final int Client_E40168 = 40168;

    public static final int Client_E40169 = 40169;

    public static final int Client_E40170 = 40170;

    public static final int Client_E40171 = 40171;

    public static final int Client_E40172 = 40172;

    public static final int Client_E40173 = 40173;

    public static final int Client_E40174 = 40174;

    public static final int Client_E40175 = 40175;

    public static final int Client_E40176 = 40176;

    public static final int Client_E40177 = 40177;

    public static final int Client_E40178 = 40178;

    public static final int Client_E40179 = 40179;

    public static final int Client_E40180 = 40180;

    public static final int Client_E40181 = 40181;

    public static final int Client_E40182 = 40182;

    public static final int Client_E40183 = 40183;

    public static final int Client_E40184 = 40184;

    public static final int Client_E40185 = 40185;

    public static final int Client_E40186 = 40186;

    public static final int Client_E40187 = 40187;

    public static final int Client_E40188 = 40188;

    public static final int Client_E40189 = 40189;

    public static final int Client_E40190 = 40190;

    public static final int Client_E40191 = 40191;

    public static final int Client_E40192 = 40192;

    public static final int Client_E40193 = 40193;

    public static final int Client_E40194 = 40194;

    public static final int Client_E40195 = 40195;

    public static final int Client_E40196 = 40196;

    public static final int Client_E40197 = 40197;

    public static final int Client_E40198 = 40198;

    public static final int Client_E40199 = 40199;

    public static final int Client_E40200 = 40200;

    public static final int Client_E40201 = 40201;

    public static final int Client_E40202 = 40202;

    public static final int Client_E40203 = 40203;

    public static final int Client_E40204 = 40204;

    public static final int Client_E40205 = 40205;

    public static final int Client_E40206 = 40206;

    public static final int Client_E40207 = 40207;

    public static final int Client_E40208 = 40208;

    public static final int Client_E40209 = 40209;

    public static final int Client_E40210 = 40210;

    public static final int Client_E40211 = 40211;

    public static final int Client_E40212 = 40212;

    public static final int Client_E40213 = 40213;

    public static final int Client_E40214 = 40214;

    public static final int Client_E40215 = 40215;

    public static final int Client_E40216 = 40216;

    public static final int Client_E40217 = 40217;

    public static final int Client_E40218 = 40218;

    public static final int Client_E40219 = 40219;

    public static final int Client_E40220 = 40220;

    public static final int Client_E40221 = 40221;

    public static final int Client_E40222 = 40222;

    public static final int Client_E40223 = 40223;

    public static final int Client_E40224 = 40224;

    public static final int Client_E40225 = 40225;

    public static final int Client_E40226 = 40226;

    public static final int Client_E40227 = 40227;

    public static final int Client_E40228 = 40228;

    public static final int Client_E40229 = 40229;

    public static final int Client_E40230 = 40230;

    public static final int Client_E40231 = 40231;

    public static final int Client_E40232 = 40232;

    public static final int Client_E40233 = 40233;

    public static final int Client_E40234 = 40234;

    public static final int Client_E40235 = 40235;

    public static final int Client_E40236 = 40236;

    public static final int Client_E40237 = 40237;

    public static final int Client_E40238 = 40238;

    public static final int Client_E40239 = 40239;

    public static final int Client_E40240 = 40240;

    public static final int Client_E40241 = 40241;

    public static final int Client_E40242 = 40242;

    public static final int Client_E40243 = 40243;

    public static final int Client_E40244 = 40244;

    public static final int Client_E40245 = 40245;

    public static final int Client_E40246 = 40246;

    public static final int Client_E40247 = 40247;

    public static final int Client_E40248 = 40248;

    public static final int Client_E40249 = 40249;

    public static final int Client_E40250 = 40250;

    public static final int Client_E40251 = 40251;

    public static final int Client_E40252 = 40252;

    public static final int Client_E40253 = 40253;

    public static final int Client_E40254 = 40254;

    public static final int Client_E40255 = 40255;

    public static final int Client_E40256 = 40256;

    public static final int Client_E40257 = 40257;

    public static final int Client_E40258 = 40258;

    public static final int Client_E40259 = 40259;

    public static final int Client_E40260 = 40260;

    public static final int Client_E40261 = 40261;

    public static final int Client_E40262 = 40262;

    public static final int Client_E40263 = 40263;

    public static final int Client_E40264 = 40264;

    public static final int Client_E40265 = 40265;

    public static final int Client_E40266 = 40266;

    public static final int Client_E40267 = 40267;

    public static final int Client_E40268 = 40268;

    public static final int Client_E40269 = 40269;

    public static final int Client_E40270 = 40270;

    public static final int Client_E40271 = 40271;

    public static final int Client_E40272 = 40272;

    public static final int Client_E40273 = 40273;

    public static final int Client_E40274 = 40274;

    public static final int Client_E40275 = 40275;

    public static final int Client_E40276 = 40276;

    public static final int Client_E40277 = 40277;

    public static final int Client_E40278 = 40278;

    public static final int Client_E40279 = 40279;

    public static final int Client_E40280 = 40280;

    public static final int Client_E40281 = 40281;

    public static final int Client_E40282 = 40282;

    public static final int Client_E40283 = 40283;

    public static final int Client_E40284 = 40284;

    public static final int Client_E40285 = 40285;

    public static final int Client_E40286 = 40286;

    public static final int Client_E40287 = 40287;

    public static final int Client_E40288 = 40288;

    public static final int Client_E40289 = 40289;

    public static final int Client_E40290 = 40290;

    public static final int Client_E40291 = 40291;

    public static final int Client_E40292 = 40292;

    public static final int Client_E40293 = 40293;

    public static final int Client_E40294 = 40294;

    public static final int Client_E40295 = 40295;

    public static final int Client_E40296 = 40296;

    public static final int Client_E40297 = 40297;

    public static final int Client_E40298 = 40298;

    public static final int Client_E40299 = 40299;

    public static final int Client_E40300 = 40300;

    public static final int Client_E40301 = 40301;

    public static final int Client_E40302 = 40302;

    public static final int Client_E40303 = 40303;

    public static final int Client_E40304 = 40304;

    public static final int Client_E40305 = 40305;

    public static final int Client_E40306 = 40306;

    public static final int Client_E40307 = 40307;

    public static final int Client_E40308 = 40308;

    public static final int Client_E40309 = 40309;

    public static final int Client_E40310 = 40310;

    public static final int Client_E40311 = 40311;

    public static final int Client_E40312 = 40312;

    public static final int Client_E40313 = 40313;

    public static final int Client_E40314 = 40314;

    public static final int Client_E40315 = 40315;

    public static final int Client_E40316 = 40316;

    public static final int Client_E40317 = 40317;

    public static final int Client_E40318 = 40318;

    public static final int Client_E40319 = 40319;

    public static final int Client_E40320 = 40320;

    public static final int Client_E40321 = 40321;

    public static final int Client_E40322 = 40322;

    public static final int Client_E40323 = 40323;

    public static final int Client_E40324 = 40324;

    public static final int Client_E40325 = 40325;

    public static final int Client_E40326 = 40326;

    public static final int Client_E40327 = 40327;

    public static final int Client_E40328 = 40328;

    public static final int Client_E40329 = 40329;

    public static final int Client_E40330 = 40330;

    public static final int Client_E40331 = 40331;

    public static final int Client_E40332 = 40332;

    public static final int Client_E40333 = 40333;

    public static final int Client_E40334 = 40334;

    public static final int Client_E40335 = 40335;

    public static final int Client_E40336 = 40336;

    public static final int Client_E40337 = 40337;

    public static final int Client_E40338 = 40338;

    public static final int Client_E40339 = 40339;

    public static final int Client_E40340 = 40340;

    public static final int Client_E40341 = 40341;

    public static final int Client_E40342 = 40342;

    public static final int Client_E40343 = 40343;

    public static final int Client_E40344 = 40344;

    public static final int Client_E40345 = 40345;

    public static final int Client_E40346 = 40346;

    public static final int Client_E40347 = 40347;

    public static final int Client_E40348 = 40348;

    public static final int Client_E40349 = 40349;

    public static final int Client_E40350 = 40350;

    public static final int Client_E40351 = 40351;

    public static final int Client_E40352 = 40352;

    public static final int Client_E40353 = 40353;

    public static final int Client_E40354 = 40354;

    public static final int Client_E40355 = 40355;

    public static final int Client_E40356 = 40356;

    public static final int Client_E40357 = 40357;

    public static final int Client_E40358 = 40358;

    public static final int Client_E40359 = 40359;

    public static final int Client_E40360 = 40360;

    public static final int Client_E40361 = 40361;

    public static final int Client_E40362 = 40362;

    public static final int Client_E40363 = 40363;

    public static final int Client_E40364 = 40364;

    public static final int Client_E40365 = 40365;

    public static final int Client_E40366 = 40366;

    public static final int Client_E40367 = 40367;

    public static final int Client_E40368 = 40368;

    public static final int Client_E40369 = 40369;

    public static final int Client_E40370 = 40370;

    public static final int Client_E40371 = 40371;

    public static final int Client_E40372 = 40372;

    public static final int Client_E40373 = 40373;

    public static final int Client_E40374 = 40374;

    public static final int Client_E40375 = 40375;

    public static final int Client_E40376 = 40376;

    public static final int Client_E40377 = 40377;

    public static final int Client_E40378 = 40378;

    public static final int Client_E40379 = 40379;

    public static final int Client_E40380 = 40380;

    public static final int Client_E40381 = 40381;

    public static final int Client_E40382 = 40382;

    public static final int Client_E40383 = 40383;

    public static final int Client_E40385 = 40385;

    public static final int Client_E40388 = 40388;

    public static final int Client_E40389 = 40389;

    public static final int Client_E40390 = 40390;

    public static final int Client_E40391 = 40391;

    public static final int Client_E40392 = 40392;

    public static final int Client_E40393 = 40393;

    public static final int Client_E40394 = 40394;

    public static final int Client_E40395 = 40395;

    public static final int Client_E40396 = 40396;

    public static final int Client_E40397 = 40397;

    public static final int Client_E40398 = 40398;

    public static final int Client_E40399 = 40399;

    public static final int Client_E40400 = 40400;

    public static final int Client_E40401 = 40401;

    public static final int Client_E40402 = 40402;

    public static final int Client_E40403 = 40403;

    public static final int Client_E40404 = 40404;

    public static final int Client_E40405 = 40405;

    public static final int Client_E40406 = 40406;

    public static final int Client_E40407 = 40407;

    public static final int Client_E40408 = 40408;

    public static final int Client_E40409 = 40409;

    public static final int Client_E40410 = 40410;

    public static final int Client_E40411 = 40411;

    public static final int Client_E40412 = 40412;

    public static final int Client_E40413 = 40413;

    public static final int Client_E40414 = 40414;

    public static final int Client_E40415 = 40415;

    public static final int Client_E40416 = 40416;

    public static final int Client_E40417 = 40417;

    public static final int Client_E40418 = 40418;

    public static final int Client_E40419 = 40419;

    public static final int Client_E40420 = 40420;

    public static final int Client_E40421 = 40421;

    public static final int Client_E40422 = 40422;

    public static final int Client_E40423 = 40423;

    public static final int Client_E40424 = 40424;

    public static final int Client_E40425 = 40425;

    public static final int Client_E40426 = 40426;

    public static final int Client_E40427 = 40427;

    public static final int Client_E40428 = 40428;

    public static final int Client_E40429 = 40429;

    public static final int Client_E40430 = 40430;

    public static final int Client_E40431 = 40431;

    public static final int Client_E40432 = 40432;

    public static final int Client_E40433 = 40433;

    public static final int Client_E40434 = 40434;

    public static final int Client_E40435 = 40435;

    public static final int Client_E40436 = 40436;

    public static final int Client_E40437 = 40437;

    public static final int Client_E40438 = 40438;

    public static final int Client_E40439 = 40439;

    public static final int Client_E40440 = 40440;

    public static final int Client_E40441 = 40441;

    public static final int Client_E40442 = 40442;

    public static final int Client_E40443 = 40443;

    public static final int Client_E40444 = 40444;

    public static final int Client_E40445 = 40445;

    public static final int Client_E40446 = 40446;

    public static final int Client_E40447 = 40447;

    public static final int Client_E40448 = 40448;

    public static final int Client_E40449 = 40449;

    public static final int Client_E40450 = 40450;

    public static final int Client_E40451 = 40451;

    public static final int Client_E40452 = 40452;

    public static final int Client_E40453 = 40453;

    public static final int Client_E40454 = 40454;

    public static final int Client_E40455 = 40455;

    public static final int Client_E40456 = 40456;

    public static final int Client_E40457 = 40457;

    public static final int Client_E40460 = 40460;

    public static final int Client_E40461 = 40461;

    public static final int Client_E40462 = 40462;

    public static final int Client_E40463 = 40463;

    public static final int Client_E40464 = 40464;

    public static final int Client_E40465 = 40465;

    public static final int Client_E40466 = 40466;

    public static final int Client_E40467 = 40467;

    public static final int Client_E40468 = 40468;

    public static final int Client_E40469 = 40469;

    public static final int Client_E40470 = 40470;

    public static final int Client_E40471 = 40471;

    public static final int Client_E40472 = 40472;

    public static final int Client_E40473 = 40473;

    public static final int Client_E40474 = 40474;

    public static final int Client_E40475 = 40475;

    public static final int Client_E40476 = 40476;

    public static final int Client_E40477 = 40477;

    public static final int Client_E40478 = 40478;

    public static final int Client_E40479 = 40479;

    public static final int Client_E40480 = 40480;

    public static final int Client_E40481 = 40481;

    public static final int Client_E40482 = 40482;

    public static final int Client_E40483 = 40483;

    public static final int Client_E40484 = 40484;

    public static final int Client_E40485 = 40485;

    public static final int Client_E40486 = 40486;

    public static final int Client_E40487 = 40487;

    public static final int Client_E40488 = 40488;

    public static final int Client_E40489 = 40489;

    public static final int Client_E40490 = 40490;

    public static final int Client_E40491 = 40491;

    public static final int Client_E40492 = 40492;

    public static final int Client_E40493 = 40493;

    public static final int Client_E40494 = 40494;

    public static final int Client_E40495 = 40495;

    public static final int Client_E40496 = 40496;

    public static final int Client_E40497 = 40497;

    public static final int Client_E40498 = 40498;

    public static final int Client_E40499 = 40499;

    public static final int Client_E40500 = 40500;

    public static final int Client_E40501 = 40501;

    public static final int Client_E40502 = 40502;

    public static final int Client_E40503 = 40503;

    public static final int Client_E40504 = 40504;

    public static final int Client_E40505 = 40505;

    public static final int Client_E40506 = 40506;

    public static final int Client_E40507 = 40507;

    public static final int Client_E40508 = 40508;

    public static final int Client_E40509 = 40509;

    public static final int Client_E40510 = 40510;

    public static final int Client_E40511 = 40511;

    public static final int Client_E40512 = 40512;

    public static final int Client_E40513 = 40513;

    public static final int Client_E40514 = 40514;

    public static final int Client_E40515 = 40515;

    public static final int Client_E40516 = 40516;

    public static final int Client_E40517 = 40517;

    public static final int Client_E40518 = 40518;

    public static final int Client_E40519 = 40519;

    public static final int Client_E40520 = 40520;

    public static final int Client_E40521 = 40521;

    public static final int Client_E40522 = 40522;

    public static final int Client_E40523 = 40523;

    public static final int Client_E40524 = 40524;

    public static final int Client_E40525 = 40525;

    public static final int Client_E40526 = 40526;

    public static final int Client_E40527 = 40527;

    public static final int Client_E40528 = 40528;

    public static final int Client_E40529 = 40529;

    public static final int Client_E40530 = 40530;

    public static final int Client_E40531 = 40531;

    public static final int Client_E40532 = 40532;

    public static final int Client_E40533 = 40533;

    public static final int Client_E40534 = 40534;

    public static final int Client_E40535 = 40535;

    public static final int Client_E40536 = 40536;

    public static final int Client_E40537 = 40537;

    public static final int Client_E40538 = 40538;

    public static final int Client_E40539 = 40539;

    public static final int Client_E40540 = 40540;

    public static final int Client_E40541 = 40541;

    public static final int Client_E40542 = 40542;

    public static final int Client_E40543 = 40543;

    public static final int Client_E40544 = 40544;

    public static final int Client_E40545 = 40545;

    public static final int Client_E40546 = 40546;

    public static final int Client_E40547 = 40547;

    public static final int Client_E40548 = 40548;

    public static final int Client_E40549 = 40549;

    public static final int Client_E40550 = 40550;

    public static final int Client_E40551 = 40551;

    public static final int Client_E40552 = 40552;

    public static final int Client_E40553 = 40553;

    public static final int Client_E40554 = 40554;

    public static final int Client_E40555 = 40555;

    public static final int Client_E40556 = 40556;

    public static final int Client_E40557 = 40557;

    public static final int Client_E40558 = 40558;

    public static final int Client_E40559 = 40559;

    public static final int Client_E40560 = 40560;

    public static final int Client_E40561 = 40561;

    public static final int Client_E40562 = 40562;

    public static final int Client_E40563 = 40563;

    public static final int Client_E40564 = 40564;

    public static final int Client_E40565 = 40565;

    public static final int Client_E40566 = 40566;

}
