package com.fendalio.mc.constants;

public interface EventCodeConstants
{ 
	// Client Event Codes
	public static final int Client_E17957	= 17957;
	public static final int Client_E17958	= 17958;
	public static final int Client_E17959	= 17959;
	public static final int Client_E17960	= 17960;
	public static final int Client_E17961	= 17961;

	public static final int Client_E17963	= 17963;
	public static final int Client_E17964	= 17964;
	public static final int Client_E17965	= 17965;
	public static final int Client_E17966	= 17966;
	public static final int Client_E17967	= 17967;
	public static final int Client_E17968	= 17968;
	public static final int Client_E17969	= 17969;
	public static final int Client_E17970	= 17970;
	public static final int Client_E17971	= 17971;
	public static final int Client_E17972	= 17972;
	public static final int Client_E17973	= 17973;
	public static final int Client_E17974	= 17974;
	public static final int Client_E17975	= 17975;
	public static final int Client_E17976	= 17976;

	public static final int Client_E17986	= 17986;
	public static final int Client_E17987	= 17987;
	public static final int Client_E17988	= 17988;
	public static final int Client_E17989	= 17989;
	public static final int Client_E17990	= 17990;
	public static final int Client_E17991	= 17991;
	public static final int Client_E17992	= 17992;
	public static final int Client_E17993	= 17993;
	public static final int Client_E17994	= 17994;
	public static final int Client_E17995	= 17995;
	public static final int Client_E17996	= 17996;
	public static final int Client_E17997	= 17997;

	public static final int Client_E18000	= 18000;
	public static final int Client_E18001	= 18001;
	public static final int Client_E18002	= 18002;
	public static final int Client_E18003	= 18003;
	public static final int Client_E18004	= 18004;
	public static final int Client_E18005	= 18005;
	public static final int Client_E18006	= 18006;
	public static final int Client_E18007	= 18007;
	public static final int Client_E18008	= 18008;
	public static final int Client_E18009	= 18009;
	public static final int Client_E18010	= 18010;
	public static final int Client_E18011	= 18011;
	public static final int Client_E18012	= 18012;
	public static final int Client_E18013	= 18013;
	public static final int Client_E18014	= 18014;
	public static final int Client_E18015	= 18015;
	public static final int Client_E18016	= 18016;
	public static final int Client_E18017	= 18017;
	public static final int Client_E18018	= 18018;
	public static final int Client_E18019	= 18019;
	public static final int Client_E18020	= 18020;
	public static final int Client_E18021	= 18021;
	public static final int Client_E18022	= 18022;
	public static final int Client_E18023	= 18023;
	public static final int Client_E18024	= 18024;
	public static final int Client_E18025	= 18025;
	public static final int Client_E18026	= 18026;
	public static final int Client_E18027	= 18027;

	public static final int Client_E18029	= 18029;
	public static final int Client_E18030	= 18030;
	public static final int Client_E18031	= 18031;
	public static final int Client_E18032	= 18032;
	public static final int Client_E18033	= 18033;
	public static final int Client_E18034	= 18034;
	public static final int Client_E18035	= 18035;
	public static final int Client_E18036	= 18036;
	public static final int Client_E18037	= 18037;
	public static final int Client_E18038	= 18038;
	public static final int Client_E18039	= 18039;
	public static final int Client_E18040	= 18040;
	public static final int Client_E18041	= 18041;
	public static final int Client_E18042	= 18042;

	public static final int Client_E18044	= 18044;
	public static final int Client_E18045	= 18045;
	public static final int Client_E18046	= 18046;

	public static final int Client_E18048	= 18048;
	public static final int Client_E18049	= 18049;
	public static final int Client_E18050	= 18050;
	public static final int Client_E18051	= 18051;
	public static final int Client_E18052	= 18052;
	public static final int Client_E18053	= 18053;

	public static final int Client_E18055	= 18055;
	public static final int Client_E18056	= 18056;
	public static final int Client_E18057	= 18057;
	public static final int Client_E18058	= 18058;
	public static final int Client_E18059	= 18059;

	public static final int Client_E18070	= 18070;
	public static final int Client_E18071	= 18071;

	public static final int Client_E18076	= 18076;
	public static final int Client_E18077	= 18077;
	public static final int Client_E18078	= 18078;
	public static final int Client_E18079	= 18079;
	public static final int Client_E18080	= 18080;
	public static final int Client_E18081	= 18081;
	public static final int Client_E18082	= 18082;
	public static final int Client_E18083	= 18083;
	public static final int Client_E18084	= 18084;
	public static final int Client_E18085	= 18085;
	public static final int Client_E18086	= 18086;
	public static final int Client_E18087	= 18087;
	public static final int Client_E18088	= 18088;
	public static final int Client_E18089	= 18089;
	public static final int Client_E18090	= 18090;
	public static final int Client_E18091	= 18091;
	public static final int Client_E18092	= 18092;
	public static final int Client_E18093	= 18093;
	public static final int Client_E18094	= 18094;
	public static final int Client_E18095	= 18095;
	public static final int Client_E18096	= 18096;
	public static final int Client_E18097	= 18097;
	public static final int Client_E18098	= 18098;
	public static final int Client_E18099	= 18099;
	public static final int Client_E18100	= 18100;
	public static final int Client_E18101	= 18101;
	public static final int Client_E18102	= 18102;
	public static final int Client_E18103	= 18103;
	public static final int Client_E18104	= 18104;
	public static final int Client_E18105	= 18105;
	public static final int Client_E18106	= 18106;
	public static final int Client_E18107	= 18107;
	public static final int Client_E18108	= 18108;
	public static final int Client_E18109	= 18109;
	public static final int Client_E18110	= 18110;
	public static final int Client_E18111	= 18111;

	public static final int Client_E18112	= 18112;
	public static final int Client_E18113	= 18113;
	public static final int Client_E18114	= 18114;
	public static final int Client_E18115	= 18115;
	public static final int Client_E18116	= 18116;
	public static final int Client_E18117	= 18117;
	public static final int Client_E18118	= 18118;
	public static final int Client_E18119	= 18119;
	public static final int Client_E18120	= 18120;
	public static final int Client_E18121	= 18121;

	public static final int Client_E18122	= 18122;

	public static final int Client_E18124	= 18124;
	public static final int Client_E18125	= 18125;
	public static final int Client_E18126	= 18126;
	public static final int Client_E18127	= 18127;
	public static final int Client_E18128	= 18128;
	public static final int Client_E18129	= 18129;

	public static final int Client_E18131	= 18131;
	public static final int Client_E18132	= 18132;
	public static final int Client_E18133	= 18133;
	public static final int Client_E18134	= 18134;

	public static final int Client_E18136	= 18136;
	public static final int Client_E18137	= 18137;
	public static final int Client_E18138	= 18138;
	public static final int Client_E18139	= 18139;
	public static final int Client_E18140	= 18140;

	public static final int Client_E18141	= 18141;
	public static final int Client_E18142	= 18142;
	public static final int Client_E18143	= 18143;
	public static final int Client_E18144	= 18144;
	public static final int Client_E18145	= 18145;
	public static final int Client_E18146	= 18146;
	public static final int Client_E18147	= 18147;
	public static final int Client_E18148	= 18148;
	public static final int Client_E18149	= 18149;
	public static final int Client_E18150	= 18150;
	public static final int Client_E18151	= 18151;
	public static final int Client_E18152	= 18152;
	public static final int Client_E18153	= 18153;
	public static final int Client_E18154	= 18154;
	public static final int Client_E18155	= 18155;
	public static final int Client_E18156	= 18156;
	public static final int Client_E18157	= 18157;
	public static final int Client_E18158	= 18158;
	public static final int Client_E18159	= 18159;
	public static final int Client_E18160	= 18160;
	public static final int Client_E18161	= 18161;
	public static final int Client_E18162	= 18162;
	public static final int Client_E18163	= 18163;
	public static final int Client_E18164	= 18164;
	public static final int Client_E18165	= 18165;
	public static final int Client_E18166	= 18166;

	public static final int Client_E18182	= 18182;
	public static final int Client_E18183	= 18183;
	public static final int Client_E18184	= 18184;
	public static final int Client_E18185	= 18185;
	public static final int Client_E18186	= 18186;
	public static final int Client_E18187	= 18187;
	public static final int Client_E18188	= 18188;

	public static final int Client_E18191	= 18191;
	public static final int Client_E18192	= 18192;
	public static final int Client_E18193	= 18193;
	public static final int Client_E18194	= 18194;

	public static final int Client_E18195	= 18195;
	public static final int Client_E18196	= 18196;
	public static final int Client_E18197	= 18197;
	public static final int Client_E18198	= 18198;
	public static final int Client_E18199	= 18199;
	public static final int Client_E18200	= 18200;
	public static final int Client_E18201	= 18201;
	public static final int Client_E18202	= 18202;
	public static final int Client_E18203	= 18203;
	public static final int Client_E18204	= 18204;
	public static final int Client_E18205	= 18205;

	public static final int Client_E18208	= 18208;
	public static final int Client_E18209	= 18209;
	public static final int Client_E18210	= 18210;
	public static final int Client_E18211	= 18211;
	public static final int Client_E18212	= 18212;
	public static final int Client_E18213	= 18213;
	public static final int Client_E18214	= 18214;
	public static final int Client_E18215	= 18215;
	public static final int Client_E18216	= 18216;

	public static final int Client_E18218	= 18218;
	public static final int Client_E18219	= 18219;
	public static final int Client_E18220	= 18220;
	public static final int Client_E18221	= 18221;
	public static final int Client_E18222	= 18222;
	public static final int Client_E18223	= 18223;
	public static final int Client_E18224	= 18224;
	public static final int Client_E18225	= 18225;
	public static final int Client_E18226	= 18226;
	public static final int Client_E18227	= 18227;
	public static final int Client_E18228	= 18228;
	public static final int Client_E18229	= 18229;
	public static final int Client_E18230	= 18230;
	public static final int Client_E18231	= 18231;
	public static final int Client_E18232	= 18232;

	public static final int Client_E18234	= 18234;

	public static final int Client_E18236	= 18236;

	public static final int Client_E18241	= 18241;
	public static final int Client_E18242	= 18242;

	public static final int Client_E18243	= 18243;

	public static final int Client_E18246	= 18246;

	public static final int Client_E18249	= 18249;
	public static final int Client_E18250	= 18250;
	public static final int Client_E18251	= 18251;
	public static final int Client_E18252	= 18252;
	public static final int Client_E18253	= 18253;
	public static final int Client_E18254	= 18254;
	public static final int Client_E18255	= 18255;
	public static final int Client_E18256	= 18256;
	public static final int Client_E18257	= 18257;
	public static final int Client_E18258	= 18258;
	public static final int Client_E18259	= 18259;
	public static final int Client_E18260	= 18260;
	public static final int Client_E18261	= 18261;
	public static final int Client_E18262	= 18262;
	public static final int Client_E18263	= 18263;
	public static final int Client_E18264	= 18264;
	public static final int Client_E18265	= 18265;
	public static final int Client_E18266	= 18266;
	public static final int Client_E18267	= 18267;
	public static final int Client_E18268	= 18268;
	public static final int Client_E18269	= 18269;

	public static final int Client_E18270	= 18270;
	public static final int Client_E18271	= 18271;
	public static final int Client_E18272	= 18272;
	public static final int Client_E18273	= 18273;
	public static final int Client_E18274	= 18274;
	public static final int Client_E18275	= 18275;
	public static final int Client_E18276	= 18276;
	public static final int Client_E18277	= 18277;
	public static final int Client_E18278	= 18278;
	public static final int Client_E18279	= 18279;
	public static final int Client_E18280	= 18280;
	public static final int Client_E18281	= 18281;
	public static final int Client_E18282	= 18282;
	public static final int Client_E18283	= 18283;
	public static final int Client_E18284	= 18284;
	public static final int Client_E18285	= 18285;
	public static final int Client_E18286	= 18286;
	public static final int Client_E18287	= 18287;
	public static final int Client_E18288	= 18288;
	public static final int Client_E18289	= 18289;

	public static final int Client_E18290	= 18290;
	public static final int Client_E18291	= 18291;
	public static final int Client_E18292	= 18292;
	public static final int Client_E18293	= 18293;
	public static final int Client_E18294	= 18294;
	public static final int Client_E18295	= 18295;
	public static final int Client_E18296	= 18296;
	public static final int Client_E18297	= 18297;
	public static final int Client_E18298	= 18298;
	public static final int Client_E18299	= 18299;
	public static final int Client_E18300	= 18300;
	public static final int Client_E18301	= 18301;
	public static final int Client_E18302	= 18302;
	public static final int Client_E18303	= 18303;
	public static final int Client_E18304	= 18304;
	public static final int Client_E18305	= 18305;
	public static final int Client_E18306	= 18306;
	public static final int Client_E18307	= 18307;
	public static final int Client_E18308	= 18308;
	public static final int Client_E18309	= 18309;

	public static final int Client_E18310	= 18310;
	public static final int Client_E18311	= 18311;
	public static final int Client_E18312	= 18312;
	public static final int Client_E18313	= 18313;
	public static final int Client_E18314	= 18314;
	public static final int Client_E18315	= 18315;
	public static final int Client_E18316	= 18316;
	public static final int Client_E18317	= 18317;
	public static final int Client_E18318	= 18318;
	public static final int Client_E18319	= 18319;
	public static final int Client_E18320	= 18320;
	public static final int Client_E18321	= 18321;
	public static final int Client_E18322	= 18322;
	public static final int Client_E18323	= 18323;
	public static final int Client_E18324	= 18324;
	public static final int Client_E18325	= 18325;
	public static final int Client_E18326	= 18326;
	public static final int Client_E18327	= 18327;
	public static final int Client_E18328	= 18328;
	public static final int Client_E18329	= 18329;

	public static final int Client_E18330	= 18330;
	public static final int Client_E18331	= 18331;
	public static final int Client_E18332	= 18332;
	public static final int Client_E18333	= 18333;
	public static final int Client_E18334	= 18334;
	public static final int Client_E18335	= 18335;
	public static final int Client_E18336	= 18336;
	public static final int Client_E18337	= 18337;
	public static final int Client_E18338	= 18338;
	public static final int Client_E18339	= 18339;
	public static final int Client_E18340	= 18340;
	public static final int Client_E18341	= 18341;
	public static final int Client_E18342	= 18342;
	public static final int Client_E18343	= 18343;
	public static final int Client_E18344	= 18344;
	public static final int Client_E18345	= 18345;
	public static final int Client_E18346	= 18346;
	public static final int Client_E18347	= 18347;
	public static final int Client_E18348	= 18348;
	public static final int Client_E18349	= 18349;

	public static final int Client_E18350	= 18350;
	public static final int Client_E18351	= 18351;
	public static final int Client_E18352	= 18352;
	public static final int Client_E18353	= 18353;
	public static final int Client_E18354	= 18354;
	public static final int Client_E18355	= 18355;
	public static final int Client_E18356	= 18356;
	public static final int Client_E18357	= 18357;
	public static final int Client_E18358	= 18358;
	public static final int Client_E18359	= 18359;
	public static final int Client_E18360	= 18360;
	public static final int Client_E18361	= 18361;
	public static final int Client_E18362	= 18362;
	public static final int Client_E18363	= 18363;
	public static final int Client_E18364	= 18364;
	public static final int Client_E18365	= 18365;
	public static final int Client_E18366	= 18366;
	public static final int Client_E18367	= 18367;
	public static final int Client_E18368	= 18368;
	public static final int Client_E18369	= 18369;

	public static final int Client_E18370	= 18370;
	public static final int Client_E18371	= 18371;
	public static final int Client_E18372	= 18372;
	public static final int Client_E18373	= 18373;
	public static final int Client_E18374	= 18374;
	public static final int Client_E18375	= 18375;
	public static final int Client_E18376	= 18376;
	public static final int Client_E18377	= 18377;
	public static final int Client_E18378	= 18378;
	public static final int Client_E18379	= 18379;
	public static final int Client_E18380	= 18380;
	public static final int Client_E18381	= 18381;
	public static final int Client_E18382	= 18382;
	public static final int Client_E18383	= 18383;
	public static final int Client_E18384	= 18384;
	public static final int Client_E18385	= 18385;
	public static final int Client_E18386	= 18386;

	public static final int Client_E18388	= 18388;

	public static final int Client_E18390	= 18390;
	public static final int Client_E18391	= 18391;
	public static final int Client_E18392	= 18392;
	public static final int Client_E18393	= 18393;
	public static final int Client_E18394	= 18394;
	public static final int Client_E18395	= 18395;
	public static final int Client_E18396	= 18396;
	public static final int Client_E18397	= 18397;
	public static final int Client_E18398	= 18398;
	public static final int Client_E18399	= 18399;
	public static final int Client_E18400	= 18400;

	public static final int Client_E18403	= 18403;
	public static final int Client_E18404	= 18404;
	public static final int Client_E18405	= 18405;

	public static final int Client_E18407	= 18407;
	public static final int Client_E18408	= 18408;
	public static final int Client_E18409	= 18409;
	public static final int Client_E18410	= 18410;
	public static final int Client_E18411	= 18411;
	public static final int Client_E18412	= 18412;

	public static final int Client_E18415	= 18415;
	public static final int Client_E18416	= 18416;
	public static final int Client_E18417	= 18417;
	public static final int Client_E18418	= 18418;
	public static final int Client_E18419	= 18419;

	public static final int Client_E18421	= 18421;

	public static final int Client_E18465	= 18465;
	public static final int Client_E18466	= 18466;
	public static final int Client_E18467	= 18467;
	public static final int Client_E18468	= 18468;
	public static final int Client_E18469	= 18469;
	public static final int Client_E18470	= 18470;
	public static final int Client_E18471	= 18471;
	public static final int Client_E18472	= 18472;
	public static final int Client_E18473	= 18473;
	public static final int Client_E18474	= 18474;
	public static final int Client_E18475	= 18475;
	public static final int Client_E18476	= 18476;
	public static final int Client_E18477	= 18477;
	public static final int Client_E18478	= 18478;
	public static final int Client_E18479	= 18479;
	public static final int Client_E18480	= 18480;
	public static final int Client_E18481	= 18481;
	public static final int Client_E18482	= 18482;
	public static final int Client_E18483	= 18483;
	public static final int Client_E18484	= 18484;
	public static final int Client_E18485	= 18485;
	public static final int Client_E18486	= 18486;
	public static final int Client_E18487	= 18487;
	public static final int Client_E18488	= 18488;
	public static final int Client_E18489	= 18489;
	public static final int Client_E18490	= 18490;
	public static final int Client_E18491	= 18491;
	public static final int Client_E18492	= 18492;
	public static final int Client_E18493	= 18493;
	public static final int Client_E18494	= 18494;
	public static final int Client_E18495	= 18495;
	public static final int Client_E18496	= 18496;

	public static final int Client_E18498	= 18498;
	public static final int Client_E18499	= 18499;

	public static final int Client_E18500	= 18500;
	public static final int Client_E18501	= 18501;
	public static final int Client_E18503	= 18503;
	public static final int Client_E18504	= 18504;

	public static final int Client_E18505	= 18505;
	public static final int Client_E18506	= 18506;
	public static final int Client_E18507	= 18507;
	public static final int Client_E18508	= 18508;
	public static final int Client_E18509	= 18509;
	public static final int Client_E18510	= 18510;
	public static final int Client_E18511	= 18511;
	public static final int Client_E18512	= 18512;
	public static final int Client_E18513	= 18513;
	public static final int Client_E18514	= 18514;
	public static final int Client_E18515	= 18515;
	public static final int Client_E18516	= 18516;

	public static final int Client_E18517	= 18517;
	public static final int Client_E18518	= 18518;
	public static final int Client_E18519	= 18519;
	public static final int Client_E18520	= 18520;
	public static final int Client_E18521	= 18521;
	public static final int Client_E18522	= 18522;
	public static final int Client_E18523	= 18523;
	public static final int Client_E18524	= 18524;
	public static final int Client_E18525	= 18525;
	public static final int Client_E18526	= 18526;
	public static final int Client_E18527	= 18527;
	public static final int Client_E18528	= 18528;
	public static final int Client_E18529	= 18529;
	public static final int Client_E18530	= 18530;
	public static final int Client_E18531	= 18531;
	public static final int Client_E18532	= 18532;
	public static final int Client_E18533	= 18533;
	public static final int Client_E18534	= 18534;
	public static final int Client_E18535	= 18535;
	public static final int Client_E18536	= 18536;
	public static final int Client_E18537	= 18537;
	public static final int Client_E18538	= 18538;
	public static final int Client_E18539	= 18539;
	public static final int Client_E18540	= 18540;
	public static final int Client_E18541	= 18541;
	public static final int Client_E18542	= 18542;
	public static final int Client_E18544	= 18544;
	public static final int Client_E18545	= 18545;
	public static final int Client_E18546	= 18546;
	public static final int Client_E18547	= 18547;
	public static final int Client_E18548	= 18548;
	public static final int Client_E18549	= 18549;
	public static final int Client_E18550	= 18550;
	public static final int Client_E18551	= 18551;
	public static final int Client_E18552	= 18552;
	public static final int Client_E18553	= 18553;
	public static final int Client_E18554	= 18554;
	public static final int Client_E18555	= 18555;
	public static final int Client_E18556	= 18556;
	public static final int Client_E18557	= 18557;
	public static final int Client_E18558	= 18558;
	public static final int Client_E18559	= 18559;
	public static final int Client_E18560	= 18560;
	public static final int Client_E18561	= 18561;
	public static final int Client_E18562	= 18562;
	public static final int Client_E18563	= 18563;
	public static final int Client_E18564	= 18564;
	public static final int Client_E18565	= 18565;
	public static final int Client_E18566	= 18566;
	public static final int Client_E18567	= 18567;
	public static final int Client_E18568	= 18568;
	public static final int Client_E18569	= 18569;
	public static final int Client_E18570	= 18570;
	public static final int Client_E18571	= 18571;
	public static final int Client_E18572	= 18572;
	public static final int Client_E18573	= 18573;

	public static final int Client_E18574	= 18574;

	public static final int Client_E18578	= 18578;
	public static final int Client_E18580	= 18580;
	public static final int Client_E18581	= 18581;
	public static final int Client_E18582	= 18582;
	public static final int Client_E18583	= 18583;
	public static final int Client_E18584	= 18584;
	public static final int Client_E18585	= 18585;
	public static final int Client_E18586	= 18586;
	public static final int Client_E18587	= 18587;

	public static final int Client_E18589	= 18589;
	public static final int Client_E18590	= 18590;
	public static final int Client_E18591	= 18591;

	public static final int Client_E18592	= 18592;
	public static final int Client_E18593	= 18593;
	public static final int Client_E18594	= 18594;
	public static final int Client_E18595	= 18595;
	public static final int Client_E18596	= 18596;
	public static final int Client_E18597	= 18597;
	public static final int Client_E18598	= 18598;
	public static final int Client_E18599	= 18599;
	public static final int Client_E18600	= 18600;
	public static final int Client_E18601	= 18601;
	public static final int Client_E18602	= 18602;
	public static final int Client_E18603	= 18603;
	public static final int Client_E18604	= 18604;
	public static final int Client_E18605	= 18605;
	public static final int Client_E18606	= 18606;

	public static final int Client_E18611	= 18611;
	public static final int Client_E18612	= 18612;
	public static final int Client_E18613	= 18613;
	public static final int Client_E18614	= 18614;
	public static final int Client_E18615	= 18615;
	public static final int Client_E18616	= 18616;
	public static final int Client_E18617	= 18617;
	public static final int Client_E18618	= 18618;

	public static final int Client_E18621	= 18621;
	public static final int Client_E18622	= 18622;

	public static final int Client_E18625	= 18625;
	public static final int Client_E18626	= 18626;
	public static final int Client_E18627	= 18627;
	public static final int Client_E18628	= 18628;
	public static final int Client_E18629	= 18629;
	public static final int Client_E18630	= 18630;
	public static final int Client_E18631	= 18631;
	public static final int Client_E18632	= 18632;
	public static final int Client_E18633	= 18633;
	public static final int Client_E18634	= 18634;
	public static final int Client_E18635	= 18635;
	public static final int Client_E18636	= 18636;
	public static final int Client_E18637	= 18637;
	public static final int Client_E18638	= 18638;
	public static final int Client_E18639	= 18639;
	public static final int Client_E18640	= 18640;
	public static final int Client_E18641	= 18641;
	public static final int Client_E18642	= 18642;
	public static final int Client_E18643	= 18643;

	public static final int Client_E18644	= 18644;
	public static final int Client_E18645	= 18645;
	public static final int Client_E18646	= 18646;
	public static final int Client_E18647	= 18647;
	public static final int Client_E18648	= 18648;
	public static final int Client_E18649	= 18649;
	public static final int Client_E18650	= 18650;
	public static final int Client_E18651	= 18651;
	public static final int Client_E18652	= 18652;

	public static final int Client_E18654	= 18654;
	public static final int Client_E18655	= 18655;
	public static final int Client_E18656	= 18656;
	public static final int Client_E18657	= 18657;

	public static final int Client_E18659	= 18659;
	public static final int Client_E18660	= 18660;
	public static final int Client_E18661	= 18661;

	public static final int Client_E18663	= 18663;
	public static final int Client_E18664	= 18664;

	public static final int Client_E18666	= 18666;
	public static final int Client_E18667	= 18667;
	public static final int Client_E18668	= 18668;
	public static final int Client_E18669	= 18669;

	public static final int Client_E18670	= 18670;
	public static final int Client_E18671	= 18671;
	public static final int Client_E18672	= 18672;
	public static final int Client_E18673	= 18673;
	public static final int Client_E18674	= 18674;
	public static final int Client_E18675	= 18675;
	public static final int Client_E18676	= 18676;
	public static final int Client_E18677	= 18677;
	public static final int Client_E18678	= 18678;
	public static final int Client_E18679	= 18679;
	public static final int Client_E18680	= 18680;
	public static final int Client_E18681	= 18681;
	public static final int Client_E18682	= 18682;
	public static final int Client_E18683	= 18683;
	public static final int Client_E18684	= 18684;
	public static final int Client_E18685	= 18685;
	public static final int Client_E18686	= 18686;
	public static final int Client_E18687	= 18687;
	public static final int Client_E18688	= 18688;
	public static final int Client_E18689	= 18689;

	public static final int Client_E18692	= 18692;
	public static final int Client_E18693	= 18693;
	public static final int Client_E18694	= 18694;

	public static final int Client_E18696	= 18696;
	public static final int Client_E18697	= 18697;
	public static final int Client_E18698	= 18698;
	public static final int Client_E18699	= 18699;
	public static final int Client_E18700	= 18700;
	public static final int Client_E18701	= 18701;
	public static final int Client_E18702	= 18702;
	public static final int Client_E18703	= 18703;

	public static final int Client_E18705	= 18705;
	public static final int Client_E18706	= 18706;
	public static final int Client_E18707	= 18707;
	public static final int Client_E18708	= 18708;
	public static final int Client_E18709	= 18709;

	public static final int Client_E18711	= 18711;
	public static final int Client_E18712	= 18712;

	public static final int Client_E18714	= 18714;

	public static final int Client_E18717	= 18717;

}
