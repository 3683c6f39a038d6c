package com.fendalio.mc.constants;

/**
 * Constants for event codes
 *
 */
public interface EventCodeConstants
{
    // DPN
    public static final int DPN_E01216 = 1216;
    public static final int DPN_E01217 = 1217;
    public static final int DPN_E01218 = 1218;
    public static final int DPN_E01219 = 1219;
    public static final int DPN_E01220 = 1220;
    public static final int DPN_E01221 = 1221;
    public static final int DPN_E01222 = 1222;
    public static final int DPN_E01223 = 1223;
    public static final int DPN_E01224 = 1224;
    public static final int DPN_E01225 = 1225;
    public static final int DPN_E01226 = 1226;
    public static final int DPN_E01227 = 1227;
    public static final int DPN_E01228 = 1228;
    public static final int DPN_E01229 = 1229;
    public static final int DPN_E01230 = 1230;
    public static final int DPN_E01231 = 1231;
    public static final int DPN_E01232 = 1232;
    public static final int DPN_E01233 = 1233;
    public static final int DPN_E01234 = 1234;
    public static final int DPN_E01235 = 1235;
    public static final int DPN_E01236 = 1236;
    public static final int DPN_E01237 = 1237;
    public static final int DPN_E01238 = 1238;
    public static final int DPN_E01239 = 1239;
    public static final int DPN_E01240 = 1240;
    public static final int DPN_E01241 = 1241;
    public static final int DPN_E01242 = 1242;
    public static final int DPN_E01243 = 1243;
    public static final int DPN_E01244 = 1244;
    public static final int DPN_E01245 = 1245;
    public static final int DPN_E01246 = 1246;
    public static final int DPN_E01247 = 1247;
    public static final int DPN_E01248 = 1248;
    public static final int DPN_E01249 = 1249;
    public static final int DPN_E01250 = 1250;
    public static final int DPN_E01251 = 1251;
    public static final int DPN_E01252 = 1252;
    public static final int DPN_E01253 = 1253;
    public static final int DPN_E01254 = 1254;
    public static final int DPN_E01255 = 1255;
    public static final int DPN_E01256 = 1256;
    public static final int DPN_E01257 = 1257;
    public static final int DPN_E01258 = 1258;
    public static final int DPN_E01259 = 1259;
    public static final int DPN_E01260 = 1260;
    public static final int DPN_E01261 = 1261;
    public static final int DPN_E01262 = 1262;
    public static final int DPN_E01263 = 1263;
    public static final int DPN_E01264 = 1264;
    public static final int DPN_E01265 = 1265;
    public static final int DPN_E01266 = 1266;
    public static final int DPN_E01267 = 1267;
    public static final int DPN_E01268 = 1268;
    public static final int DPN_E01269 = 1269;
    public static final int DPN_E01271 = 1271;
    public static final int DPN_E01275 = 1275;
    public static final int DPN_E01276 = 1276;
    public static final int DPN_E01278 = 1278;
    public static final int DPN_E01279 = 1279;
    public static final int DPN_E01280 = 1280;
    public static final int DPN_E01281 = 1281;
    public static final int DPN_E01282 = 1282;
    public static final int DPN_E01283 = 1283;
    public static final int DPN_E01284 = 1284;
    public static final int DPN_E01285 = 1285;
    public static final int DPN_E01286 = 1286;
    public static final int DPN_E01287 = 1287;
    public static final int DPN_E01288 = 1288;
    public static final int DPN_E01289 = 1289;
    public static final int DPN_E01290 = 1290;
    public static final int DPN_E01291 = 1291;
    public static final int DPN_E01292 = 1292;
    public static final int DPN_E01293 = 1293;
    public static final int DPN_E01294 = 1294;
    public static final int DPN_E01295 = 1295;
    public static final int DPN_E01296 = 1296;
    public static final int DPN_E01297 = 1297;
    public static final int DPN_E01299 = 1299;
    public static final int DPN_E01300 = 1300;
    public static final int DPN_E01301 = 1301;
    public static final int DPN_E01302 = 1302;
    public static final int DPN_E01303 = 1303;
    public static final int DPN_E01304 = 1304;
    public static final int DPN_E01305 = 1305;
    public static final int DPN_E01306 = 1306;
    public static final int DPN_E01307 = 1307;
    public static final int DPN_E01308 = 1308;
    public static final int DPN_E01309 = 1309;
    public static final int DPN_E01310 = 1310;
    public static final int DPN_E01311 = 1311;
    public static final int DPN_E01312 = 1312;
    public static final int DPN_E01313 = 1313;
    public static final int DPN_E01321 = 1321;
    public static final int DPN_E01323 = 1323;
    public static final int DPN_E01324 = 1324;
    public static final int DPN_E01325 = 1325;
    public static final int DPN_E01326 = 1326;
    public static final int DPN_E01327 = 1327;
    public static final int DPN_E01328 = 1328;
    public static final int DPN_E01329 = 1329;
    public static final int DPN_E01331 = 1331;
    public static final int DPN_E01332 = 1332;
    public static final int DPN_E01333 = 1333;
    public static final int DPN_E01334 = 1334;
    public static final int DPN_E01335 = 1335;
    public static final int DPN_E01336 = 1336;
    public static final int DPN_E01337 = 1337;
    public static final int DPN_E01338 = 1338;
    public static final int DPN_E01339 = 1339;
    public static final int DPN_E01340 = 1340;
    public static final int DPN_E01341 = 1341;
    public static final int DPN_E01342 = 1342;
    public static final int DPN_E01343 = 1343;
    public static final int DPN_E01344 = 1344;
    public static final int DPN_E01345 = 1345;
    public static final int DPN_E01346 = 1346;
    public static final int DPN_E01347 = 1347;
    public static final int DPN_E01348 = 1348;
    public static final int DPN_E01349 = 1349;
    public static final int DPN_E01351 = 1351;
    public static final int DPN_E01352 = 1352;
    public static final int DPN_E01353 = 1353;
    public static final int DPN_E01354 = 1354;
    public static final int DPN_E01355 = 1355;
    public static final int DPN_E01356 = 1356;
    public static final int DPN_E01357 = 1357;
    public static final int DPN_E01358 = 1358;
    public static final int DPN_E01359 = 1359;
    public static final int DPN_E01360 = 1360;
    public static final int DPN_E01361 = 1361;
    public static final int DPN_E01362 = 1362;
    public static final int DPN_E01363 = 1363;
    public static final int DPN_E01364 = 1364;
    public static final int DPN_E01365 = 1365;
    public static final int DPN_E01366 = 1366;
    public static final int DPN_E01367 = 1367;
    public static final int DPN_E01368 = 1368;
    public static final int DPN_E01369 = 1369;
    public static final int DPN_E01370 = 1370;
    public static final int DPN_E01371 = 1371;
    public static final int DPN_E01372 = 1372;
    public static final int DPN_E01373 = 1373;
    public static final int DPN_E01374 = 1374;
    public static final int DPN_E01375 = 1375;
    public static final int DPN_E01376 = 1376;
    public static final int DPN_E01377 = 1377;
    public static final int DPN_E01378 = 1378;
    public static final int DPN_E01379 = 1379;
    public static final int DPN_E01380 = 1380;
    public static final int DPN_E01381 = 1381;
    public static final int DPN_E01382 = 1382;
    public static final int DPN_E01383 = 1383;
    public static final int DPN_E01384 = 1384;
    public static final int DPN_E01385 = 1385;
    public static final int DPN_E01386 = 1386;
    public static final int DPN_E01387 = 1387;
    public static final int DPN_E01388 = 1388;
    public static final int DPN_E01389 = 1389;
    public static final int DPN_E01390 = 1390;
    public static final int DPN_E01391 = 1391;
    public static final int DPN_E01392 = 1392;
    public static final int DPN_E01393 = 1393;
    public static final int DPN_E01394 = 1394;
    public static final int DPN_E01395 = 1395;
    public static final int DPN_E01396 = 1396;
    public static final int DPN_E01397 = 1397;
    public static final int DPN_E01398 = 1398;
    public static final int DPN_E01399 = 1399;
    public static final int DPN_E01400 = 1400;
    public static final int DPN_E01401 = 1401;
    public static final int DPN_E01402 = 1402;
    public static final int DPN_E01403 = 1403;
    public static final int DPN_E01404 = 1404;
    public static final int DPN_E01405 = 1405;
    public static final int DPN_E01406 = 1406;
    public static final int DPN_E01407 = 1407;
    public static final int DPN_E01408 = 1408;
    public static final int DPN_E01409 = 1409;
    public static final int DPN_E01410 = 1410;
    public static final int DPN_E01411 = 1411;
    public static final int DPN_E01412 = 1412;
    public static final int DPN_E01413 = 1413;
    public static final int DPN_E01414 = 1414;
    public static final int DPN_E01415 = 1415;
    public static final int DPN_E01416 = 1416;
    public static final int DPN_E01418 = 1418;
    public static final int DPN_E01419 = 1419;
    public static final int DPN_E01420 = 1420;
    public static final int DPN_E01421 = 1421;
    public static final int DPN_E01422 = 1422;
    public static final int DPN_E01423 = 1423;
    public static final int DPN_E01424 = 1424;
    public static final int DPN_E01425 = 1425;
    public static final int DPN_E01426 = 1426;
    public static final int DPN_E01427 = 1427;
    public static final int DPN_E01428 = 1428;
    public static final int DPN_E01429 = 1429;
    public static final int DPN_E01430 = 1430;
    public static final int DPN_E01431 = 1431;
    public static final int DPN_E01432 = 1432;
    public static final int DPN_E01433 = 1433;
    public static final int DPN_E01436 = 1436;
    public static final int DPN_E01437 = 1437;
    public static final int DPN_E01438 = 1438;
    public static final int DPN_E01439 = 1439;
    public static final int DPN_E01440 = 1440;
    public static final int DPN_E01441 = 1441;
    public static final int DPN_E01442 = 1442;
    public static final int DPN_E01443 = 1443;
    public static final int DPN_E01444 = 1444;
    public static final int DPN_E01445 = 1445;
    public static final int DPN_E01447 = 1447;
    public static final int DPN_E01448 = 1448;
    public static final int DPN_E01449 = 1449;
    public static final int DPN_E01450 = 1450;
    public static final int DPN_E01451 = 1451;
    public static final int DPN_E01457 = 1457;
    public static final int DPN_E01458 = 1458;
    public static final int DPN_E01459 = 1459;
    public static final int DPN_E01460 = 1460;
    public static final int DPN_E01461 = 1461;
    public static final int DPN_E01463 = 1463;
    public static final int DPN_E01464 = 1464;
    public static final int DPN_E01466 = 1466;
    public static final int DPN_E01467 = 1467;
    public static final int DPN_E01468 = 1468;
    public static final int DPN_E01469 = 1469;
    public static final int DPN_E01470 = 1470;
    public static final int DPN_E01471 = 1471;
    public static final int DPN_E01472 = 1472;
    public static final int DPN_E01473 = 1473;
    public static final int DPN_E01474 = 1474;
    public static final int DPN_E01475 = 1475;
    public static final int DPN_E01476 = 1476;
    public static final int DPN_E01477 = 1477;
    public static final int DPN_E01478 = 1478;
    public static final int DPN_E01479 = 1479;
    public static final int DPN_E01480 = 1480;
    public static final int DPN_E01481 = 1481;
    public static final int DPN_E01482 = 1482;
    public static final int DPN_E01483 = 1483;
    public static final int DPN_E01501 = 1501;

    // SER
    public static final int SER_E04002 = 4002;
    public static final int SER_E04003 = 4003;
    public static final int SER_E04004 = 4004;
    public static final int SER_E04006 = 4006;
    public static final int SER_E04012 = 4012;
    public static final int SER_E04013 = 4013;
    public static final int SER_E04014 = 4014;
    public static final int SER_E04100 = 4100;
    public static final int SER_E04101 = 4101;
    public static final int SER_E04200 = 4200;
    public static final int SER_E04201 = 4201;
    public static final int SER_E04202 = 4202;
    public static final int SER_E04203 = 4203;
    public static final int SER_E04204 = 4204;
    public static final int SER_E04205 = 4205;
    public static final int SER_E04300 = 4300;
    public static final int SER_E04301 = 4301;
    public static final int SER_E04302 = 4302;
    public static final int SER_E04305 = 4305;
    public static final int SER_E04400 = 4400;
    public static final int SER_E04402 = 4402;
    public static final int SER_E04403 = 4403;
    public static final int SER_E04404 = 4404;
    public static final int SER_E04405 = 4405;
    public static final int SER_E04412 = 4412;
    public static final int SER_E04413 = 4413;
    public static final int SER_E04414 = 4414;
    public static final int SER_E04415 = 4415;
    public static final int SER_E04416 = 4416;
    public static final int SER_E04417 = 4417;
    public static final int SER_E04418 = 4418;
    public static final int SER_E04419 = 4419;
    public static final int SER_E04420 = 4420;
    public static final int SER_E04421 = 4421;
    public static final int SER_E04422 = 4422;
    public static final int SER_E04423 = 4423;
    public static final int SER_E04424 = 4424;
    public static final int SER_E04425 = 4425;
    public static final int SER_E04426 = 4426;
    public static final int SER_E04427 = 4427;
    public static final int SER_E04428 = 4428;
    public static final int SER_E04429 = 4429;
    public static final int SER_E04430 = 4430;
    public static final int SER_E04431 = 4431;
    public static final int SER_E04432 = 4432;
    public static final int SER_E04433 = 4433;
    public static final int SER_E04434 = 4434;
    public static final int SER_E04435 = 4435;
    public static final int SER_E04436 = 4436;
    public static final int SER_E04437 = 4437;
    public static final int SER_E04438 = 4438;
    public static final int SER_E04439 = 4439;
    public static final int SER_E04440 = 4440;
    public static final int SER_E04441 = 4441;
    public static final int SER_E04442 = 4442;
    public static final int SER_E04443 = 4443;
    public static final int SER_E04444 = 4444;
    public static final int SER_E04446 = 4446;
    public static final int SER_E04447 = 4447;
    public static final int SER_E04448 = 4448;
    public static final int SER_E04449 = 4449;
    public static final int SER_E04450 = 4450;
    public static final int SER_E04451 = 4451;
    public static final int SER_E04452 = 4452;
    public static final int SER_E04453 = 4453;
    public static final int SER_E04454 = 4454;
    public static final int SER_E04455 = 4455;
    public static final int SER_E04456 = 4456;
    public static final int SER_E04457 = 4457;
    public static final int SER_E04458 = 4458;
    public static final int SER_E04459 = 4459;
    public static final int SER_E04460 = 4460;
    public static final int SER_E04461 = 4461;
    public static final int SER_E04462 = 4462;
    public static final int SER_E04463 = 4463;
    public static final int SER_E04464 = 4464;
    public static final int SER_E04465 = 4465;
    public static final int SER_E04466 = 4466;
    public static final int SER_E04467 = 4467;
    public static final int SER_E04468 = 4468;
    public static final int SER_E04469 = 4469;
    public static final int SER_E04470 = 4470;
    public static final int SER_E04471 = 4471;
    public static final int SER_E04472 = 4472;
    public static final int SER_E04473 = 4473;
    public static final int SER_E04474 = 4474;
    public static final int SER_E04475 = 4475;
    public static final int SER_E04476 = 4476;
    public static final int SER_E04477 = 4477;
    public static final int SER_E04478 = 4478;
    public static final int SER_E04479 = 4479;
    public static final int SER_E04480 = 4480;
    public static final int SER_E04481 = 4481;
    public static final int SER_E04482 = 4482;
    public static final int SER_E04484 = 4484;
    public static final int SER_E04485 = 4485;
    public static final int SER_E04486 = 4486;
    public static final int SER_E04487 = 4487;
    public static final int SER_E04488 = 4488;
    public static final int SER_E04489 = 4489;
    public static final int SER_E04490 = 4490;
    public static final int SER_E04491 = 4491;
    public static final int SER_E04492 = 4492;
    public static final int SER_E04493 = 4493;
    public static final int SER_E04494 = 4494;
    public static final int SER_E04495 = 4495;
    public static final int SER_E04600 = 4600;
    public static final int SER_E04601 = 4601;
    public static final int SER_E04602 = 4602;
    public static final int SER_E04603 = 4603;
    public static final int SER_E04610 = 4610;
    public static final int SER_E04611 = 4611;
    public static final int SER_E04612 = 4612;
    public static final int SER_E04613 = 4613;
    public static final int SER_E04620 = 4620;
    public static final int SER_E04621 = 4621;
    public static final int SER_E04622 = 4622;
    public static final int SER_E04700 = 4700;
    public static final int SER_E04710 = 4710;
    public static final int SER_E04720 = 4720;
    public static final int SER_E04730 = 4730;
    public static final int SER_E04740 = 4740;
    public static final int SER_E04750 = 4750;
    public static final int SER_E04760 = 4760;
    public static final int SER_E04770 = 4770;
    public static final int SER_E04773 = 4773;
    public static final int SER_E04774 = 4774;
    public static final int SER_E04776 = 4776;
    public static final int SER_E04779 = 4779;
    public static final int SER_E04783 = 4783;
    public static final int SER_E04789 = 4789;

    // Client
    public static final int Client_E05000 = 5000;
    public static final int Client_E05001 = 5001;
    public static final int Client_E05002 = 5002;
    public static final int Client_E05003 = 5003;
    public static final int Client_E05004 = 5004;
    public static final int Client_E05005 = 5005;
    public static final int Client_E05006 = 5006;
    public static final int Client_E05007 = 5007;
    public static final int Client_E05008 = 5008;
    public static final int Client_E05009 = 5009;
    public static final int Client_E05011 = 5011;
    public static final int Client_E05013 = 5013;
    public static final int Client_E05015 = 5015;
    public static final int Client_E05018 = 5018;
    public static final int Client_E05019 = 5019;
    public static final int Client_E05033 = 5033;
    public static final int Client_E05036 = 5036;
    public static final int Client_E05038 = 5038;
    public static final int Client_E05039 = 5039;
    public static final int Client_E05047 = 5047;
    public static final int Client_E05048 = 5048;
    public static final int Client_E05049 = 5049;
    public static final int Client_E05050 = 5050;
    public static final int Client_E05051 = 5051;
    public static final int Client_E05052 = 5052;
    public static final int Client_E05053 = 5053;
    public static final int Client_E05054 = 5054;
    public static final int Client_E05058 = 5058;
    public static final int Client_E05059 = 5059;
    public static final int Client_E05060 = 5060;
    public static final int Client_E05061 = 5061;
    public static final int Client_E05062 = 5062;
    public static final int Client_E05064 = 5064;
    public static final int Client_E05065 = 5065;
    public static final int Client_E05066 = 5066;
    public static final int Client_E05067 = 5067;
    public static final int Client_E05068 = 5068;
    public static final int Client_E05069 = 5069;
    public static final int Client_E05072 = 5072;
    public static final int Client_E05074 = 5074;
    public static final int Client_E05075 = 5075;
    public static final int Client_E05076 = 5076;
    public static final int Client_E05077 = 5077;
    public static final int Client_E05078 = 5078;
    public static final int Client_E05079 = 5079;
    public static final int Client_E05080 = 5080;
    public static final int Client_E05081 = 5081;
    public static final int Client_E05084 = 5084;
    public static final int Client_E05085 = 5085;
    public static final int Client_E05086 = 5086;
    public static final int Client_E05087 = 5087;
    public static final int Client_E05088 = 5088;
    public static final int Client_E05089 = 5089;
    public static final int Client_E05090 = 5090;
    public static final int Client_E05093 = 5093;
    public static final int Client_E05101 = 5101;
    public static final int Client_E05106 = 5106;
    public static final int Client_E05107 = 5107;
    public static final int Client_E05108 = 5108;
    public static final int Client_E05109 = 5109;
    public static final int Client_E05110 = 5110;
    public static final int Client_E05111 = 5111;
    public static final int Client_E05112 = 5112;
    public static final int Client_E05113 = 5113;
    public static final int Client_E05114 = 5114;
    public static final int Client_E05115 = 5115;
    public static final int Client_E05117 = 5117;
    public static final int Client_E05118 = 5118;
    public static final int Client_E05119 = 5119;
    public static final int Client_E05120 = 5120;
    public static final int Client_E05122 = 5122;
    public static final int Client_E05123 = 5123;
    public static final int Client_E05124 = 5124;
    public static final int Client_E05126 = 5126;
    public static final int Client_E05127 = 5127;
    public static final int Client_E05128 = 5128;
    public static final int Client_E05134 = 5134;
    public static final int Client_E05135 = 5135;
    public static final int Client_E05136 = 5136;
    public static final int Client_E05137 = 5137;
    public static final int Client_E05139 = 5139;
    public static final int Client_E05145 = 5145;
    public static final int Client_E05150 = 5150;
    public static final int Client_E05151 = 5151;
    public static final int Client_E05155 = 5155;
    public static final int Client_E05156 = 5156;
    public static final int Client_E05157 = 5157;
    public static final int Client_E05163 = 5163;
    public static final int Client_E05165 = 5165;
    public static final int Client_E05166 = 5166;
    public static final int Client_E05167 = 5167;
    public static final int Client_E05169 = 5169;
    public static final int Client_E05171 = 5171;
    public static final int Client_E05172 = 5172;
    public static final int Client_E05173 = 5173;
    public static final int Client_E05174 = 5174;
    public static final int Client_E05180 = 5180;
    public static final int Client_E05181 = 5181;
    public static final int Client_E05182 = 5182;
    public static final int Client_E05183 = 5183;
    public static final int Client_E05184 = 5184;
    public static final int Client_E05186 = 5186;
    public static final int Client_E05187 = 5187;
    public static final int Client_E05188 = 5188;
    public static final int Client_E05189 = 5189;
    public static final int Client_E05190 = 5190;
    public static final int Client_E05191 = 5191;
    public static final int Client_E05195 = 5195;
    public static final int Client_E05200 = 5200;
    public static final int Client_E05202 = 5202;
    public static final int Client_E05205 = 5205;
    public static final int Client_E05206 = 5206;
    public static final int Client_E05207 = 5207;
    public static final int Client_E05208 = 5208;
    public static final int Client_E05209 = 5209;
    public static final int Client_E05210 = 5210;
    public static final int Client_E05211 = 5211;
    public static final int Client_E05212 = 5212;
    public static final int Client_E05213 = 5213;
    public static final int Client_E05214 = 5214;
    public static final int Client_E05215 = 5215;
    public static final int Client_E05218 = 5218;
    public static final int Client_E05221 = 5221;
    public static final int Client_E05223 = 5223;
    public static final int Client_E05224 = 5224;
    public static final int Client_E05225 = 5225;
    public static final int Client_E05229 = 5229;
    public static final int Client_E05230 = 5230;
    public static final int Client_E05233 = 5233;
    public static final int Client_E05234 = 5234;
    public static final int Client_E05236 = 5236;
    public static final int Client_E05239 = 5239;
    public static final int Client_E05241 = 5241;
    public static final int Client_E05242 = 5242;
    public static final int Client_E05243 = 5243;
    public static final int Client_E05244 = 5244;
    public static final int Client_E05245 = 5245;
    public static final int Client_E05246 = 5246;
    public static final int Client_E05247 = 5247;
    public static final int Client_E05248 = 5248;
    public static final int Client_E05252 = 5252;
    public static final int Client_E05253 = 5253;
    public static final int Client_E05256 = 5256;
    public static final int Client_E05257 = 5257;
    public static final int Client_E05259 = 5259;
    public static final int Client_E05260 = 5260;
    public static final int Client_E05261 = 5261;
    public static final int Client_E05262 = 5262;
    public static final int Client_E05263 = 5263;
    public static final int Client_E05264 = 5264;
    public static final int Client_E05267 = 5267;
    public static final int Client_E05271 = 5271;
    public static final int Client_E05272 = 5272;
    public static final int Client_E05273 = 5273;
    public static final int Client_E05275 = 5275;
    public static final int Client_E05276 = 5276;
    public static final int Client_E05277 = 5277;
    public static final int Client_E05278 = 5278;
    public static final int Client_E05279 = 5279;
    public static final int Client_E05280 = 5280;
    public static final int Client_E05285 = 5285;
    public static final int Client_E05286 = 5286;
    public static final int Client_E05288 = 5288;
    public static final int Client_E05290 = 5290;
    public static final int Client_E05291 = 5291;
    public static final int Client_E05293 = 5293;
    public static final int Client_E05295 = 5295;
    public static final int Client_E05306 = 5306;
    public static final int Client_E05308 = 5308;
    public static final int Client_E05310 = 5310;
    public static final int Client_E05312 = 5312;
    public static final int Client_E05314 = 5314;
    public static final int Client_E05319 = 5319;
    public static final int Client_E05320 = 5320;
    public static final int Client_E05321 = 5321;
    public static final int Client_E05322 = 5322;
    public static final int Client_E05334 = 5334;
    public static final int Client_E05335 = 5335;
    public static final int Client_E05336 = 5336;
    public static final int Client_E05337 = 5337;
    public static final int Client_E05340 = 5340;
    public static final int Client_E05344 = 5344;
    public static final int Client_E05345 = 5345;
    public static final int Client_E05347 = 5347;
    public static final int Client_E05351 = 5351;
    public static final int Client_E05352 = 5352;
    public static final int Client_E05353 = 5353;
    public static final int Client_E05354 = 5354;
    public static final int Client_E05357 = 5357;
    public static final int Client_E05360 = 5360;
    public static final int Client_E05363 = 5363;
    public static final int Client_E05365 = 5365;
    public static final int Client_E05370 = 5370;
    public static final int Client_E05371 = 5371;
    public static final int Client_E05372 = 5372;
    public static final int Client_E05373 = 5373;
    public static final int Client_E05374 = 5374;
    public static final int Client_E05375 = 5375;
    public static final int Client_E05380 = 5380;
    public static final int Client_E05381 = 5381;
    public static final int Client_E05382 = 5382;
    public static final int Client_E05383 = 5383;
    public static final int Client_E05385 = 5385;
    public static final int Client_E05386 = 5386;
    public static final int Client_E05387 = 5387;
    public static final int Client_E05388 = 5388;
    public static final int Client_E05389 = 5389;
    public static final int Client_E05390 = 5390;
    public static final int Client_E05391 = 5391;
    public static final int Client_E05395 = 5395;
    public static final int Client_E05396 = 5396;
    public static final int Client_E05397 = 5397;
    public static final int Client_E05398 = 5398;
    public static final int Client_E05399 = 5399;
    public static final int Client_E05400 = 5400;
    public static final int Client_E05403 = 5403;
    public static final int Client_E05405 = 5405;
    public static final int Client_E05408 = 5408;
    public static final int Client_E05410 = 5410;
    public static final int Client_E05413 = 5413;
    public static final int Client_E05414 = 5414;
    public static final int Client_E05415 = 5415;
    public static final int Client_E05416 = 5416;
    public static final int Client_E05417 = 5417;
    public static final int Client_E05418 = 5418;
    public static final int Client_E05423 = 5423;
    public static final int Client_E05426 = 5426;
    public static final int Client_E05429 = 5429;
    public static final int Client_E05432 = 5432;

    /**
     * @Description: This is a constants file to list all the event codes
     */
  public static final int Client_E05433 = 0x1539;

  public static final int Client_E05434 = 0x153A;

  public static final int Client_E05435 = 0x153B;

  public static final int Client_E05436 = 0x153C;

  public static final int Client_E05437 = 0x153D;

  public static final int Client_E05438 = 0x153E;

  public static final int Client_E05439 = 0x153F;

  public static final int Client_E05442 = 0x1542;

  public static final int Client_E05445 = 0x1545;

  public static final int Client_E05446 = 0x1546;

  public static final int Client_E05447 = 0x1547;

  public static final int Client_E05448 = 0x1548;

  public static final int Client_E05451 = 0x154B;

  public static final int Client_E05453 = 0x154D;

  public static final int Client_E05454 = 0x154E;

  public static final int Client_E05457 = 0x1551;

  public static final int Client_E05458 = 0x1552;

  public static final int Client_E05459 = 0x1553;

  public static final int Client_E05460 = 0x1554;

  public static final int Client_E05462 = 0x1556;

  public static final int Client_E05463 = 0x1557;

  public static final int Client_E05467 = 0x155B;

  public static final int Client_E05468 = 0x155C;

  public static final int Client_E05469 = 0x155D;

  public static final int Client_E05470 = 0x155E;

  public static final int Client_E05472 = 0x1560;

  public static final int Client_E05473 = 0x1561;

  public static final int Client_E05489 = 0x1571;

  public static final int Client_E05492 = 0x1574;

  public static final int Client_E05493 = 0x1575;

  public static final int Client_E05498 = 0x157A;

  public static final int Client_E05499 = 0x157B;

  public static final int Client_E05510 = 0x1586;

  public static final int Client_E05517 = 0x158D;

  public static final int Client_E05518 = 0x158E;

  public static final int Client_E05519 = 0x158F;

  public static final int Client_E05520 = 0x1590;

  public static final int Client_E05521 = 0x1591;

  public static final int Client_E05522 = 0x1592;

  public static final int Client_E05523 = 0x1593;

  public static final int Client_E05526 = 0x1596;

  public static final int Client_E05527 = 0x1597;

  public static final int Client_E05538 = 0x15A2;

  public static final int Client_E05541 = 0x15A5;

  public static final int Client_E05542 = 0x15A6;

  public static final int Client_E05543 = 0x15A7;

  public static final int Client_E05544 = 0x15A8;

  public static final int Client_E05545 = 0x15A9;

  public static final int Client_E05546 = 0x15AA;

  public static final int Client_E05548 = 0x15AC;

  public static final int Client_E05550 = 0x15AE;

  public static final int Client_E05551 = 0x15AF;

  public static final int Client_E05552 = 0x15B0;

  public static final int Client_E05553 = 0x15B1;

  public static final int Client_E05554 = 0x15B2;

  public static final int Client_E05555 = 0x15B3;

  public static final int Client_E05556 = 0x15B4;

  public static final int Client_E05557 = 0x15B5;

  public static final int Client_E05558 = 0x15B6;

  public static final int Client_E05559 = 0x15B7;

  public static final int Client_E05560 = 0x15B8;

  public static final int Client_E05561 = 0x15B9;

  public static final int Client_E05562 = 0x15BA;

  public static final int Client_E05564 = 0x15BC;

  public static final int Client_E05565 = 0x15BD;

  public static final int Client_E05566 = 0x15BE;

  public static final int Client_E05567 = 0x15BF;

  public static final int Client_E05568 = 0x15C0;

  public static final int Client_E05569 = 0x15C1;

  public static final int Client_E05570 = 0x15C2;

  public static final int Client_E05571 = 0x15C3;

  public static final int Client_E05573 = 0x15C5;

  public static final int Client_E05574 = 0x15C6;

  public static final int Client_E05575 = 0x15C7;

  public static final int Client_E05576 = 0x15C8;

  public static final int Client_E05580 = 0x15CC;

  public static final int Client_E05581 = 0x15CD;

  public static final int Client_E05582 = 0x15CE;

  public static final int Client_E05583 = 0x15CF;

  public static final int Client_E05586 = 0x15D2;

  public static final int Client_E05587 = 0x15D3;

  public static final int Client_E05588 = 0x15D4;

  public static final int Client_E05591 = 0x15D7;

  public static final int Client_E05592 = 0x15D8;

  public static final int Client_E05594 = 0x15DA;

  public static final int Client_E05595 = 0x15DB;

  public static final int Client_E05600 = 0x15E0;

  public static final int Client_E05604 = 0x15E4;

  public static final int Client_E05605 = 0x15E5;

  public static final int Client_E05606 = 0x15E6;

  public static final int Client_E05607 = 0x15E7;

  public static final int Client_E05608 = 0x15E8;

  public static final int Client_E05609 = 0x15E9;

  public static final int Client_E05610 = 0x15EA;

  public static final int Client_E05612 = 0x15EC;

  public static final int Client_E05613 = 0x15ED;

  public static final int Client_E05614 = 0x15EE;

  public static final int Client_E05615 = 0x15EF;

  public static final int Client_E05616 = 0x15F0;

  public static final int Client_E05617 = 0x15F1;

  public static final int Client_E05619 = 0x15F3;

  public static final int Client_E05621 = 0x15F5;

  public static final int Client_E05624 = 0x15F8;

  public static final int Client_E05625 = 0x15F9;

  public static final int Client_E05627 = 0x15FB;

  public static final int Client_E05650 = 0x1612;

  public static final int Client_E05651 = 0x1613;

  public static final int Client_E05652 = 0x1614;

  public static final int Client_E05654 = 0x1616;

  public static final int Client_E05655 = 0x1617;

  public static final int Client_E05656 = 0x1618;

  public static final int Client_E05660 = 0x161C;

  public static final int Client_E05661 = 0x161D;

  public static final int Client_E05663 = 0x161F;

  public static final int Client_E05664 = 0x1620;

  public static final int Client_E05667 = 0x1623;

  public static final int Client_E05671 = 0x1627;

  public static final int Client_E05672 = 0x1628;

  public static final int Client_E05673 = 0x1629;

  public static final int Client_E05674 = 0x162A;

  public static final int Client_E05675 = 0x162B;

  public static final int Client_E05677 = 0x162D;

  public static final int Client_E05678 = 0x162E;

  public static final int Client_E05679 = 0x162F;

  public static final int Client_E05687 = 0x1637;

  public static final int Client_E05688 = 0x1638;

  public static final int Client_E05693 = 0x163D;

  public static final int Client_E05694 = 0x163E;

  public static final int Client_E05695 = 0x163F;

  public static final int Client_E05697 = 0x1641;

  public static final int Client_E05698 = 0x1642;

  public static final int Client_E05701 = 0x1645;

  public static final int Client_E05702 = 0x1646;

  public static final int Client_E05703 = 0x1647;

  public static final int Client_E05704 = 0x1648;

  public static final int Client_E05705 = 0x1649;

  public static final int Client_E05706 = 0x164A;

  public static final int Client_E05710 = 0x164E;

  public static final int Client_E05713 = 0x1651;

  public static final int Client_E05715 = 0x1653;

  public static final int Client_E05716 = 0x1654;

  public static final int Client_E05717 = 0x1655;

  public static final int Client_E05718 = 0x1656;

  public static final int Client_E05719 = 0x1657;

  public static final int Client_E05720 = 0x1658;

  public static final int Client_E05721 = 0x1659;

  public static final int Client_E05723 = 0x165B;

  public static final int Client_E05724 = 0x165C;

  public static final int Client_E05726 = 0x165E;

  public static final int Client_E05727 = 0x165F;

  public static final int Client_E05729 = 0x1661;

  public static final int Client_E05730 = 0x1662;

  public static final int Client_E05731 = 0x1663;

  public static final int Client_E05734 = 0x1666;

  public static final int Client_E05735 = 0x1667;

  public static final int Client_E05736 = 0x1668;

  public static final int Client_E05737 = 0x1669;

  public static final int Client_E05743 = 0x166F;

  public static final int Client_E05744 = 0x1670;

  public static final int Client_E05745 = 0x1671;

  public static final int Client_E05746 = 0x1672;

  public static final int Client_E05748 = 0x1674;

  public static final int Client_E05749 = 0x1675;

  public static final int Client_E05750 = 0x1676;

  public static final int Client_E05751 = 0x1677;

  public static final int Client_E05752 = 0x1678;

  public static final int Client_E05753 = 0x1679;

  public static final int Client_E05755 = 0x167B;

  public static final int Client_E05756 = 0x167C;

  public static final int Client_E05757 = 0x167D;

  public static final int Client_E05758 = 0x167E;

  public static final int Client_E05759 = 0x167F;

  public static final int Client_E05761 = 0x1681;

  public static final int Client_E05762 = 0x1682;

  public static final int Client_E05765 = 0x1685;

  public static final int Client_E05766 = 0x1686;

  public static final int Client_E05768 = 0x1688;

  public static final int Client_E05769 = 0x1689;

  public static final int Client_E05770 = 0x168A;

  public static final int Client_E05771 = 0x168B;

  public static final int Client_E05774 = 0x168E;

  public static final int Client_E05775 = 0x168F;

  public static final int Client_E05776 = 0x1690;

  public static final int Client_E05782 = 0x1696;

  public static final int Client_E05783 = 0x1697;

  public static final int Client_E05784 = 0x1698;

  public static final int Client_E05785 = 0x1699;

  public static final int Client_E05786 = 0x169A;

  public static final int Client_E05790 = 0x169E;

  public static final int Client_E05795 = 0x16A3;

  public static final int Client_E05796 = 0x16A4;

  public static final int Client_E05797 = 0x16A5;

  public static final int Client_E05798 = 0x16A6;

  public static final int Client_E05799 = 0x16A7;

  public static final int Client_E05800 = 0x16A8;

  public static final int Client_E05801 = 0x16A9;

  public static final int Client_E05802 = 0x16AA;

  public static final int Client_E05807 = 0x16AF;

  public static final int Client_E05808 = 0x16B0;

  public static final int Client_E05809 = 0x16B1;

  public static final int Client_E05810 = 0x16B2;

  public static final int Client_E05811 = 0x16B3;

  public static final int Client_E05812 = 0x16B4;

  public static final int Client_E05813 = 0x16B5;

  public static final int Client_E05814 = 0x16B6;

  public static final int Client_E05815 = 0x16B7;

  public static final int Client_E05816 = 0x16B8;

  public static final int Client_E05817 = 0x16B9;

  public static final int Client_E05818 = 0x16BA;

  public static final int Client_E05819 = 0x16BB;

  public static final int Client_E05820 = 0x16BC;

  public static final int Client_E05822 = 0x16BE;

  public static final int Client_E05823 = 0x16BF;

  public static final int Client_E05824 = 0x16C0;

  public static final int Client_E05825 = 0x16C1;

  public static final int Client_E05826 = 0x16C2;

  public static final int Client_E05827 = 0x16C3;

  public static final int Client_E05828 = 0x16C4;

  public static final int Client_E05829 = 0x16C5;

  public static final int Client_E05830 = 0x16C6;

  public static final int Client_E05831 = 0x16C7;

  public static final int Client_E05832 = 0x16C8;

  public static final int Client_E05835 = 0x16CB;

  public static final int Client_E05837 = 0x16CD;

  public static final int Client_E05838 = 0x16CE;

  public static final int Client_E05839 = 0x16CF;

  public static final int Client_E05840 = 0x16D0;

  public static final int Client_E05841 = 0x16D1;

  public static final int Client_E05842 = 0x16D2;

  public static final int Client_E05844 = 0x16D4;

  public static final int Client_E05845 = 0x16D5;

  public static final int Client_E05846 = 0x16D6;

  public static final int Client_E05847 = 0x16D7;

  public static final int Client_E05848 = 0x16D8;

  public static final int Client_E05850 = 0x16DA;

  public static final int Client_E05851 = 0x16DB;

  public static final int Client_E05852 = 0x16DC;

  public static final int Client_E05853 = 0x16DD;

  public static final int Client_E05854 = 0x16DE;

  public static final int Client_E05855 = 0x16DF;

  public static final int Client_E05856 = 0x16E0;

  public static final int Client_E05857 = 0x16E1;

  public static final int Client_E05858 = 0x16E2;

  public static final int Client_E05859 = 0x16E3;

  public static final int Client_E05860 = 0x16E4;

  public static final int Client_E05861 = 0x16E5;

  public static final int Client_E05862 = 0x16E6;

  public static final int Client_E05864 = 0x16E8;

  public static final int Client_E05866 = 0x16EA;

  public static final int Client_E05867 = 0x16EB;

  public static final int Client_E05868 = 0x16EC;

  public static final int Client_E05869 = 0x16ED;

  public static final int Client_E05870 = 0x16EE;

  public static final int Client_E05871 = 0x16EF;

  public static final int Client_E05872 = 0x16F0;

  public static final int Client_E05873 = 0x16F1;

  public static final int Client_E05874 = 0x16F2;

  public static final int Client_E05881 = 0x16F9;

  public static final int Client_E05887 = 0x16FF;

  public static final int Client_E05888 = 0x1700;

  public static final int Client_E05889 = 0x1701;

  public static final int Client_E05890 = 0x1702;

  public static final int Client_E05891 = 0x1703;

  public static final int Client_E05896 = 0x1708;

  public static final int Client_E05900 = 0x170C;

  public static final int Client_E05904 = 0x1710;

  public static final int Client_E05905 = 0x1711;

  public static final int Client_E05906 = 0x1712;

  public static final int Client_E05907 = 0x1713;

  public static final int Client_E05911 = 0x1717;

  public static final int Client_E05912 = 0x1718;

  public static final int Client_E05915 = 0x171B;

  public static final int Client_E05916 = 0x171C;

  public static final int Client_E05917 = 0x171D;

  public static final int Client_E05918 = 0x171E;

  public static final int Client_E05919 = 0x171F;

  public static final int Client_E05920 = 0x1720;

  public static final int Client_E05921 = 0x1721;

  public static final int Client_E05922 = 0x1722;

  public static final int Client_E05923 = 0x1723;

  public static final int Client_E05924 = 0x1724;

  public static final int Client_E05925 = 0x1725;

  public static final int Client_E05926 = 0x1726;

  public static final int Client_E05928 = 0x1728;

  public static final int Client_E05929 = 0x1729;

  public static final int Client_E05931 = 0x172B;

  public static final int Client_E05932 = 0x172C;

  public static final int Client_E05933 = 0x172D;

  public static final int Client_E05934 = 0x172E;

  public static final int Client_E05936 = 0x1730;

  public static final int Client_E05937 = 0x1731;

  public static final int Client_E05938 = 0x1732;

  public static final int Client_E05939 = 0x1733;

  public static final int Client_E05942 = 0x1736;

  public static final int Client_E05943 = 0x1737;

  public static final int Client_E05946 = 0x173A;

  public static final int Client_E05949 = 0x173D;

  public static final int Client_E05952 = 0x1740;

  public static final int Client_E05953 = 0x1741;

  public static final int Client_E05955 = 0x1743;

  public static final int Client_E05958 = 0x1746;

  public static final int Client_E05960 = 0x1748;

  public static final int Client_E05961 = 0x1749;

  public static final int Client_E05962 = 0x174A;

  public static final int Client_E05963 = 0x174B;

  public static final int Client_E05964 = 0x174C;

  public static final int Client_E05965 = 0x174D;

  public static final int Client_E05966 = 0x174E;

  public static final int Client_E05967 = 0x174F;

  public static final int Client_E05968 = 0x1750;

  public static final int Client_E05969 = 0x1751;

  public static final int Client_E05973 = 0x1755;

  public static final int Client_E05976 = 0x1758;

  public static final int Client_E05977 = 0x1759;

  public static final int Client_E05978 = 0x175A;

  public static final int Client_E05980 = 0x175C;

  public static final int Client_E05981 = 0x175D;

  public static final int Client_E05982 = 0x175E;

  public static final int Client_E05987 = 0x1763;

  public static final int Client_E05991 = 0x1767;

  public static final int Client_E05992 = 0x1768;

  public static final int Client_E05993 = 0x1769;

  public static final int Client_E05994 = 0x176A;

  public static final int Client_E05996 = 0x176C;

  public static final int Client_E05997 = 0x176D;

  public static final int Client_E05998 = 0x176E;

  public static final int Client_E06000 = 0x1770;

  public static final int Client_E06002 = 0x1772;

  public static final int Client_E06003 = 0x1773;

  public static final int Client_E06004 = 0x1774;

  public static final int Client_E06005 = 0x1775;

  public static final int Client_E06006 = 0x1776;

  public static final int Client_E06009 = 0x1779;

  public static final int Client_E06010 = 0x177A;

  public static final int Client_E06011 = 0x177B;

  public static final int Client_E06013 = 0x177D;

  public static final int Client_E06014 = 0x177E;

  public static final int Client_E06015 = 0x177F;

  public static final int Client_E06018 = 0x1782;

  public static final int Client_E06019 = 0x1783;

  public static final int Client_E06020 = 0x1784;

  public static final int Client_E06022 = 0x1786;

  public static final int Client_E06023 = 0x1787;

  public static final int Client_E06024 = 0x1788;

  public static final int Client_E06025 = 0x1789;

  public static final int Client_E06027 = 0x178B;

  public static final int Client_E06028 = 0x178C;

  public static final int Client_E06030 = 0x178E;

  public static final int Client_E06031 = 0x178F;

  public static final int Client_E06032 = 0x1790;

  public static final int Client_E06033 = 0x1791;

  public static final int Client_E06034 = 0x1792;

  public static final int Client_E06039 = 0x1797;

  public static final int Client_E06041 = 0x1799;

  public static final int Client_E06042 = 0x179A;

  public static final int Client_E06044 = 0x179C;

  public static final int Client_E06051 = 0x17A3;

  public static final int Client_E06052 = 0x17A4;

  public static final int Client_E06053 = 0x17A5;

  public static final int Client_E06054 = 0x17A6;

  public static final int Client_E06055 = 0x17A7;

  public static final int Client_E06056 = 0x17A8;

  public static final int Client_E06057 = 0x17A9;

  public static final int Client_E06058 = 0x17AA;

  public static final int Client_E06059 = 0x17AB;

  public static final int Client_E06060 = 0x17AC;

  public static final int Client_E06061 = 0x17AD;

  public static final int Client_E06062 = 0x17AE;

  public static final int Client_E06063 = 0x17AF;

  public static final int Client_E06064 = 0x17B0;

  public static final int Client_E06065 = 0x17B1;

  public static final int Client_E06067 = 0x17B3;

  public static final int Client_E06074 = 0x17BA;

  public static final int Client_E06076 = 0x17BC;

  public static final int Client_E06080 = 0x17C0;

  public static final int Client_E06082 = 0x17C2;

  public static final int Client_E06083 = 0x17C3;

  public static final int Client_E06084 = 0x17C4;

  public static final int Client_E06085 = 0x17C5;

  public static final int Client_E06090 = 0x17CA;

  public static final int Client_E06120 = 0x17E8;

  public static final int Client_E06132 = 0x17F4;

  public static final int Client_E06133 = 0x17F5;

  public static final int Client_E06134 = 0x17F6;

  public static final int Client_E06135 = 0x17F7;

  public static final int Client_E06137 = 0x17F9;

  public static final int Client_E06138 = 0x17FA;

  public static final int Client_E06139 = 0x17FB;

  public static final int Client_E06140 = 0x17FC;

  public static final int Client_E06141 = 0x17FD;

  public static final int Client_E06142 = 0x17FE;

  public static final int Client_E06143 = 0x17FF;

  public static final int Client_E06144 = 0x1800;

  public static final int Client_E06145 = 0x1801;

  public static final int Client_E06146 = 0x1802;

  public static final int Client_E06147 = 0x1803;

  public static final int Client_E06148 = 0x1804;

  public static final int Client_E06149 = 0x1805;

  public static final int Client_E06150 = 0x1806;

  public static final int Client_E06151 = 0x1807;

  public static final int Client_E06152 = 0x1808;

  public static final int Client_E06153 = 0x1809;

  public static final int Client_E06154 = 0x180A;

  public static final int Client_E06155 = 0x180B;

  public static final int Client_E06156 = 0x180C;

  public static final int Client_E06157 = 0x180D;

  public static final int Client_E06158 = 0x180E;

  public static final int Client_E06159 = 0x180F;

  public static final int Client_E06160 = 0x1810;

  public static final int Client_E06161 = 0x1811;

  public static final int Client_E06162 = 0x1812;

  public static final int Client_E06163 = 0x1813;

  public static final int Client_E06164 = 0x1814;

  public static final int Client_E06165 = 0x1815;

  public static final int Client_E06166 = 0x1816;

  public static final int Client_E06167 = 0x1817;

  public static final int Client_E06168 = 0x1818;

  public static final int Client_E06174 = 0x181E;

  public static final int Client_E06175 = 0x181F;

  public static final int Client_E06176 = 0x1820;

  public static final int Client_E06177 = 0x1821;

  public static final int Client_E06178 = 0x1822;

  public static final int Client_E06179 = 0x1823;

  public static final int Client_E06180 = 0x1824;

  public static final int Client_E06181 = 0x1825;

  public static final int Client_E06182 = 0x1826;

  public static final int Client_E06183 = 0x1827;

  public static final int Client_E06184 = 0x1828;

  public static final int Client_E06185 = 0x1829;

  public static final int Client_E06186 = 0x182A;

  public static final int Client_E06187 = 0x182B;

  public static final int Client_E06188 = 0x182C;

  public static final int Client_E06189 = 0x182D;

  public static final int Client_E06190 = 0x182E;

  public static final int Client_E06191 = 0x182F;

  public static final int Client_E06196 = 0x1834;

  public static final int Client_E06197 = 0x1835;

  public static final int Client_E06198 = 0x1836;

  public static final int Client_E06203 = 0x183B;

  public static final int Client_E06204 = 0x183C;

  public static final int Client_E06205 = 0x183D;

  public static final int Client_E06206 = 0x183E;

  public static final int Client_E06207 = 0x183F;

  public static final int Client_E06208 = 0x1840;

  public static final int Client_E06209 = 0x1841;

  public static final int Client_E06210 = 0x1842;

  public static final int Client_E06211 = 0x1843;

  public static final int Client_E06213 = 0x1845;

  public static final int Client_E06214 = 0x1846;

  public static final int Client_E06215 = 0x1847;

  public static final int Client_E06217 = 0x1849;

  public static final int Client_E06218 = 0x184A;

  public static final int Client_E06219 = 0x184B;

  public static final int Client_E06220 = 0x184C;

  public static final int Client_E06221 = 0x184D;

  public static final int Client_E06222 = 0x184E;

  public static final int Client_E06223 = 0x184F;

  public static final int Client_E06224 = 0x1850;

  public static final int Client_E06225 = 0x1851;

  public static final int Client_E06226 = 0x1852;

  public static final int Client_E06227 = 0x1853;

  public static final int Client_E06229 = 0x1855;

  public static final int Client_E06232 = 0x1858;

  public static final int Client_E06270 = 0x187E;

  public static final int Client_E06273 = 0x1881;

  public static final int Client_E06274 = 0x1882;

  public static final int Client_E06278 = 0x1886;

  public static final int Client_E06279 = 0x1887;

  public static final int Client_E06280 = 0x1888;

  public static final int Client_E06281 = 0x1889;

  public static final int Client_E06282 = 0x188A;

  public static final int Client_E06283 = 0x188B;

  public static final int Client_E06284 = 0x188C;

  public static final int Client_E06285 = 0x188D;

  public static final int Client_E06286 = 0x188E;

  public static final int Client_E06287 = 0x188F;

  public static final int Client_E06288 = 0x1890;

  public static final int Client_E06404 = 0x1904;

  public static final int Client_E06405 = 0x1905;

  public static final int Client_E06407 = 0x1907;

  public static final int Client_E06408 = 0x1908;

  public static final int Client_E06409 = 0x1909;

  public static final int Client_E06410 = 0x190A;

  public static final int Client_E06411 = 0x190B;

  public static final int Client_E06412 = 0x190C;

  public static final int Client_E06413 = 0x190D;

  public static final int Client_E06414 = 0x190E;

  public static final int Client_E06415 = 0x190F;

  public static final int Client_E06416 = 0x1910;

  public static final int Client_E06417 = 0x1911;

  public static final int Client_E06418 = 0x1912;

  public static final int Client_E06419 = 0x1913;

  public static final int Client_E06420 = 0x1914;

  public static final int Client_E06421 = 0x1915;

  public static final int Client_E06422 = 0x1916;

  public static final int Client_E06423 = 0x1917;

  public static final int Client_E06424 = 0x1918;

  public static final int Client_E06425 = 0x1919;

  public static final int Client_E06426 = 0x191A;

  public static final int Client_E06427 = 0x191B;

  public static final int Client_E06428 = 0x191C;

  public static final int Client_E06429 = 0x191D;

  public static final int Client_E06430 = 0x191E;

  public static final int Client_E06444 = 0x192C;

  public static final int Client_E06446 = 0x192E;

  public static final int Client_E06451 = 0x1933;

  public static final int Client_E06454 = 0x1936;

  public static final int Client_E06472 = 0x1948;

  public static final int Client_E06474 = 0x194A;

  public static final int Client_E06475 = 0x194B;

  public static final int Client_E06476 = 0x194C;

  public static final int Client_E06478 = 0x194E;

  public static final int Client_E06479 = 0x194F;

  public static final int Client_E06480 = 0x1950;

  public static final int Client_E06481 = 0x1951;

  public static final int Client_E06482 = 0x1952;

  public static final int Client_E06484 = 0x1954;

  public static final int Client_E06485 = 0x1955;

  public static final int Client_E06501 = 0x1965;

  public static final int Client_E06502 = 0x1966;

  public static final int Client_E06508 = 0x196C;

  public static final int Client_E06510 = 0x196E;

  public static final int Client_E06511 = 0x196F;

  public static final int Client_E06512 = 0x1970;

  public static final int Client_E06513 = 0x1971;

  public static final int Client_E06514 = 0x1972;

  public static final int Client_E06515 = 0x1973;

  public static final int Client_E06516 = 0x1974;

  public static final int Client_E06523 = 0x197B;

  public static final int Client_E06524 = 0x197C;

  public static final int Client_E06525 = 0x197D;

  public static final int Client_E06526 = 0x197E;

  public static final int Client_E06527 = 0x197F;

  public static final int Client_E06528 = 0x1980;

  public static final int Client_E06538 = 0x198A;

  public static final int Client_E06543 = 0x198F;

  public static final int Client_E06545 = 0x1991;

  public static final int Client_E06546 = 0x1992;

  public static final int Client_E06547 = 0x1993;

  public static final int Client_E06548 = 0x1994;

  public static final int Client_E06549 = 0x1995;

  public static final int Client_E06550 = 0x1996;

  public static final int Client_E06551 = 0x1997;

  public static final int Client_E06553 = 0x1999;

  public static final int Client_E06555 = 0x199B;

  public static final int Client_E06568 = 0x19A8;

  public static final int Client_E06578 = 0x19B2;

  public static final int Client_E06579 = 0x19B3;

  public static final int Client_E06580 = 0x19B4;

  public static final int Client_E06581 = 0x19B5;

  public static final int Client_E06582 = 0x19B6;

  public static final int Client_E06583 = 0x19B7;

  public static final int Client_E06584 = 0x19B8;

  public static final int Client_E06586 = 0x19BA;

  public static final int Client_E06587 = 0x19BB;

  public static final int Client_E06589 = 0x19BD;

  public static final int Client_E06590 = 0x19BE;

  public static final int Client_E06591 = 0x19BF;

  public static final int Client_E06600 = 0x19C8;

  public static final int Client_E06601 = 0x19C9;

  public static final int Client_E06602 = 0x19CA;

  public static final int Client_E06609 = 0x19D1;

  public static final int Client_E06610 = 0x19D2;

  public static final int Client_E06611 = 0x19D3;

  public static final int Client_E06612 = 0x19D4;

  public static final int Client_E06613 = 0x19D5;

  public static final int Client_E06614 = 0x19D6;

  public static final int Client_E06615 = 0x19D7;

  public static final int Client_E06618 = 0x19DA;

  public static final int Client_E06619 = 0x19DB;

  public static final int Client_E06621 = 0x19DD;

  public static final int Client_E06622 = 0x19DE;

  public static final int Client_E06623 = 0x19DF;

  public static final int Client_E06624 = 0x19E0;

  public static final int Client_E06626 = 0x19E2;

  public static final int Client_E06627 = 0x19E3;

  public static final int Client_E06628 = 0x19E4;

  public static final int Client_E06629 = 0x19E5;

  public static final int Client_E06630 = 0x19E6;

  public static final int Client_E06631 = 0x19E7;

  public static final int Client_E06632 = 0x19E8;

  public static final int Client_E06633 = 0x19E9;

  public static final int Client_E06634 = 0x19EA;

  public static final int Client_E06635 = 0x19EB;

  public static final int Client_E06636 = 0x19EC;

  public static final int Client_E06637 = 0x19ED;

  public static final int Client_E06638 = 0x19EE;

  public static final int Client_E06639 = 0x19EF;

  public static final int Client_E06640 = 0x19F0;

  public static final int Client_E06641 = 0x19F1;

  public static final int Client_E06644 = 0x19F4;

  public static final int Client_E06645 = 0x19F5;

  public static final int Client_E06646 = 0x19F6;

  public static final int Client_E06647 = 0x19F7;

  public static final int Client_E06649 = 0x19F9;

  public static final int Client_E06651 = 0x19FB;

  public static final int Client_E06653 = 0x19FD;

  public static final int Client_E06654 = 0x19FE;

  public static final int Client_E06655 = 0x19FF;

  public static final int Client_E06656 = 0x1A00;

  public static final int Client_E06657 = 0x1A01;

  public static final int Client_E06658 = 0x1A02;

  public static final int Client_E06659 = 0x1A03;

  public static final int Client_E06660 = 0x1A04;

  public static final int Client_E06661 = 0x1A05;

  public static final int Client_E06662 = 0x1A06;

  public static final int Client_E06663 = 0x1A07;

  public static final int Client_E06664 = 0x1A08;

  public static final int Client_E06665 = 0x1A09;

  public static final int Client_E06666 = 0x1A0A;

  public static final int Client_E06667 = 0x1A0B;

  public static final int Client_E06668 = 0x1A0C;

  public static final int Client_E06669 = 0x1A0D;

  public static final int Client_E06670 = 0x1A0E;

  public static final int Client_E06671 = 0x1A0F;

  public static final int Client_E06672 = 0x1A10;

  public static final int Client_E06673 = 0x1A11;

  public static final int Client_E06674 = 0x1A12;

  public static final int Client_E06675 = 0x1A13;

    // Client event code constants.
	public static final int Client_E06676                               =      6676;
	public static final int Client_E06677                               =      6677;
	public static final int Client_E06678                               =      6678;
	public static final int Client_E06679                               =      6679;
	public static final int Client_E06680                               =      6680;
	public static final int Client_E06681                               =      6681;
	public static final int Client_E06682                               =      6682;
	public static final int Client_E06683                               =      6683;
	public static final int Client_E06684                               =      6684;
	public static final int Client_E06685                               =      6685;
	public static final int Client_E06686                               =      6686;
	public static final int Client_E06687                               =      6687;
	public static final int Client_E06688                               =      6688;
	public static final int Client_E06689                               =      6689;
	public static final int Client_E06690                               =      6690;
	public static final int Client_E06691                               =      6691;
	public static final int Client_E06692                               =      6692;
	public static final int Client_E06694                               =      6694;
	public static final int Client_E06696                               =      6696;
	public static final int Client_E06697                               =      6697;
	public static final int Client_E06698                               =      6698;
	public static final int Client_E06700                               =      6700;
	public static final int Client_E06710                               =      6710;
	public static final int Client_E06712                               =      6712;
	public static final int Client_E06713                               =      6713;
	public static final int Client_E06714                               =      6714;
	public static final int Client_E06715                               =      6715;
	public static final int Client_E06716                               =      6716;
	public static final int Client_E06717                               =      6717;
	public static final int Client_E06718                               =      6718;
	public static final int Client_E06719                               =      6719;
	public static final int Client_E06720                               =      6720;
	public static final int Client_E06721                               =      6721;
	public static final int Client_E06722                               =      6722;
	public static final int Client_E06723                               =      6723;
	public static final int Client_E06724                               =      6724;
	public static final int Client_E06725                               =      6725;
	public static final int Client_E06726                               =      6726;
	public static final int Client_E06727                               =      6727;
	public static final int Client_E06728                               =      6728;
	public static final int Client_E06729                               =      6729;
	public static final int Client_E06730                               =      6730;
	public static final int Client_E06731                               =      6731;
	public static final int Client_E06732                               =      6732;
	public static final int Client_E06733                               =      6733;
	public static final int Client_E06734                               =      6734;
	public static final int Client_E06736                               =      6736;
	public static final int Client_E06737                               =      6737;
	public static final int Client_E06738                               =      6738;
	public static final int Client_E06739                               =      6739;
	public static final int Client_E06740                               =      6740;
	public static final int Client_E06741                               =      6741;
	public static final int Client_E06742                               =      6742;
	public static final int Client_E06743                               =      6743;
	public static final int Client_E06748                               =      6748;
	public static final int Client_E06751                               =      6751;
	public static final int Client_E06752                               =      6752;
	public static final int Client_E06753                               =      6753;
	public static final int Client_E06754                               =      6754;
	public static final int Client_E06755                               =      6755;
	public static final int Client_E06756                               =      6756;
	public static final int Client_E06757                               =      6757;
	public static final int Client_E06758                               =      6758;
	public static final int Client_E06760                               =      6760;
	public static final int Client_E06767                               =      6767;
	public static final int Client_E06768                               =      6768;
	public static final int Client_E06769                               =      6769;
	public static final int Client_E06770                               =      6770;
	public static final int Client_E06771                               =      6771;
	public static final int Client_E06772                               =      6772;
	public static final int Client_E06773                               =      6773;
	public static final int Client_E06774                               =      6774;
	public static final int Client_E06776                               =      6776;
	public static final int Client_E06777                               =      6777;
	public static final int Client_E06780                               =      6780;
	public static final int Client_E06781                               =      6781;
	public static final int Client_E06782                               =      6782;
	public static final int Client_E06783                               =      6783;
	public static final int Client_E06784                               =      6784;
	public static final int Client_E06785                               =      6785;
	public static final int Client_E06786                               =      6786;
	public static final int Client_E06787                               =      6787;
	public static final int Client_E06788                               =      6788;
	public static final int Client_E06802                               =      6802;
	public static final int Client_E06815                               =      6815;
	public static final int Client_E06822                               =      6822;
	public static final int Client_E06823                               =      6823;
	public static final int Client_E06825                               =      6825;
	public static final int Client_E06830                               =      6830;
	public static final int Client_E06831                               =      6831;
	public static final int Client_E06832                               =      6832;
	public static final int Client_E06833                               =      6833;
	public static final int Client_E06834                               =      6834;
	public static final int Client_E06835                               =      6835;
	public static final int Client_E06836                               =      6836;
	public static final int Client_E06837                               =      6837;
	public static final int Client_E06849                               =      6849;
	public static final int Client_E06850                               =      6850;
	public static final int Client_E06851                               =      6851;
	public static final int Client_E06852                               =      6852;
	public static final int Client_E06874                               =      6874;
	public static final int Client_E06875                               =      6875;
	public static final int Client_E06923                               =      6923;
	public static final int Client_E06924                               =      6924;
	public static final int Client_E06927                               =      6927;
	public static final int Client_E06928                               =      6928;
	public static final int Client_E06929                               =      6929;
	public static final int Client_E06960                               =      6960;
	public static final int Client_E06961                               =      6961;
	public static final int Client_E06962                               =      6962;
	public static final int Client_E06963                               =      6963;
	public static final int Client_E06964                               =      6964;
	public static final int Client_E06970                               =      6970;
	public static final int Client_E06972                               =      6972;
	public static final int Client_E06976                               =      6976;
	public static final int Client_E06977                               =      6977;
	public static final int Client_E06982                               =      6982;
	public static final int Client_E06983                               =      6983;
	public static final int Client_E06984                               =      6984;
	public static final int Client_E06985                               =      6985;
	public static final int Client_E06986                               =      6986;
	public static final int Client_E06988                               =      6988;
	public static final int Client_E06989                               =      6989;
	public static final int Client_E06990                               =      6990;
	public static final int Client_E06992                               =      6992;
	public static final int Client_E06993                               =      6993;
	public static final int Client_E06994                               =      6994;
	public static final int Client_E06995                               =      6995;
	public static final int Client_E06996                               =      6996;
	public static final int Client_E06997                               =      6997;
	public static final int Client_E06999                               =      6999;

	public static final int Client_E07001                               =      7001;
	public static final int Client_E07002                               =      7002;
	public static final int Client_E07003                               =      7003;
	public static final int Client_E07005                               =      7005;
	public static final int Client_E07007                               =      7007;
	public static final int Client_E07008                               =      7008;
	public static final int Client_E07011                               =      7011;
	public static final int Client_E07014                               =      7014;
	public static final int Client_E07015                               =      7015;
	public static final int Client_E07016                               =      7016;
	public static final int Client_E07017                               =      7017;
	public static final int Client_E07018                               =      7018;
	public static final int Client_E07019                               =      7019;
	public static final int Client_E07036                               =      7036;
	public static final int Client_E07037                               =      7037;
	public static final int Client_E07038                               =      7038;
	public static final int Client_E07039                               =      7039;
	public static final int Client_E07041                               =      7041;
	public static final int Client_E07042                               =      7042;
	public static final int Client_E07060                               =      7060;
	public static final int Client_E07061                               =      7061;
	public static final int Client_E07062                               =      7062;
	public static final int Client_E07063                               =      7063;
	public static final int Client_E07065                               =      7065;
	public static final int Client_E07066                               =      7066;
	public static final int Client_E07067                               =      7067;
	public static final int Client_E07074                               =      7074;
	public static final int Client_E07075                               =      7075;
	public static final int Client_E07076                               =      7076;
	public static final int Client_E07077                               =      7077;
	public static final int Client_E07079                               =      7079;
	public static final int Client_E07080                               =      7080;
	public static final int Client_E07083                               =      7083;
	public static final int Client_E07084                               =      7084;
	public static final int Client_E07111                               =      7111;
	public static final int Client_E07112                               =      7112;
	public static final int Client_E07113                               =      7113;
	public static final int Client_E07114                               =      7114;
	public static final int Client_E07115                               =      7115;
	public static final int Client_E07116                               =      7116;
	public static final int Client_E07117                               =      7117;
	public static final int Client_E07118                               =      7118;
	public static final int Client_E07119                               =      7119;
	public static final int Client_E07120                               =      7120;
	public static final int Client_E07121                               =      7121;
	public static final int Client_E07122                               =      7122;
	public static final int Client_E07123                               =      7123;
	public static final int Client_E07124                               =      7124;
	public static final int Client_E07125                               =      7125;
	public static final int Client_E07126                               =      7126;
	public static final int Client_E07127                               =      7127;
	public static final int Client_E07129                               =      7129;
	public static final int Client_E07130                               =      7130;
	public static final int Client_E07131                               =      7131;
	public static final int Client_E07132                               =      7132;
	public static final int Client_E07133                               =      7133;
	public static final int Client_E07134                               =      7134;
	public static final int Client_E07135                               =      7135;
	public static final int Client_E07138                               =      7138;
	public static final int Client_E07139                               =      7139;
	public static final int Client_E07144                               =      7144;
	public static final int Client_E07145                               =      7145;
	public static final int Client_E07146                               =      7146;
	public static final int Client_E07148                               =      7148;
	public static final int Client_E07149                               =      7149;
	public static final int Client_E07150                               =      7150;
	public static final int Client_E07151                               =      7151;
	public static final int Client_E07164                               =      7164;
	public static final int Client_E07165                               =      7165;
	public static final int Client_E07166                               =      7166;
	public static final int Client_E07167                               =      7167;
	public static final int Client_E07168                               =      7168;
	public static final int Client_E07169                               =      7169;
	public static final int Client_E07170                               =      7170;
	public static final int Client_E07172                               =      7172;
	public static final int Client_E07173                               =      7173;
	public static final int Client_E07174                               =      7174;
	public static final int Client_E07175                               =      7175;
	public static final int Client_E07184                               =      7184;
	public static final int Client_E07185                               =      7185;
	public static final int Client_E07186                               =      7186;
	public static final int Client_E07187                               =      7187;
	public static final int Client_E07188                               =      7188;
	public static final int Client_E07189                               =      7189;
	public static final int Client_E07190                               =      7190;
	public static final int Client_E07191                               =      7191;
	public static final int Client_E07192                               =      7192;
	public static final int Client_E07193                               =      7193;
	public static final int Client_E07194                               =      7194;
	public static final int Client_E07195                               =      7195;
	public static final int Client_E07197                               =      7197;
	public static final int Client_E07199                               =      7199;
	public static final int Client_E07201                               =      7201;
	public static final int Client_E07202                               =      7202;
	public static final int Client_E07203                               =      7203;
	public static final int Client_E07204                               =      7204;
	public static final int Client_E07205                               =      7205;
	public static final int Client_E07208                               =      7208;
	public static final int Client_E07209                               =      7209;
	public static final int Client_E07210                               =      7210;
	public static final int Client_E07211                               =      7211;
	public static final int Client_E07212                               =      7212;
	public static final int Client_E07213                               =      7213;
	public static final int Client_E07214                               =      7214;
	public static final int Client_E07215                               =      7215;
	public static final int Client_E07218                               =      7218;
	public static final int Client_E07219                               =      7219;
	public static final int Client_E07220                               =      7220;
	public static final int Client_E07221                               =      7221;
	public static final int Client_E07223                               =      7223;
	public static final int Client_E07224                               =      7224;
	public static final int Client_E07225                               =      7225;
	public static final int Client_E07226                               =      7226;
	public static final int Client_E07227                               =      7227;
	public static final int Client_E07228                               =      7228;
	public static final int Client_E07229                               =      7229;
	public static final int Client_E07230                               =      7230;
	public static final int Client_E07231                               =      7231;
	public static final int Client_E07232                               =      7232;
	public static final int Client_E07233                               =      7233;
	public static final int Client_E07234                               =      7234;
	public static final int Client_E07235                               =      7235;
	public static final int Client_E07236                               =      7236;
	public static final int Client_E07237                               =      7237;
	public static final int Client_E07238                               =      7238;
	public static final int Client_E07242                               =      7242;
	public static final int Client_E07244                               =      7244;
	public static final int Client_E07245                               =      7245;
	public static final int Client_E07246                               =      7246;
	public static final int Client_E07250                               =      7250;
	public static final int Client_E07251                               =      7251;
	public static final int Client_E07252                               =      7252;
	public static final int Client_E07253                               =      7253;
	public static final int Client_E07262                               =      7262;
	public static final int Client_E07263                               =      7263;
	public static final int Client_E07264                               =      7264;
	public static final int Client_E07266                               =      7266;
	public static final int Client_E07267                               =      7267;
	public static final int Client_E07268                               =      7268;
	public static final int Client_E07269                               =      7269;
	public static final int Client_E07271                               =      7271;
	public static final int Client_E07273                               =      7273;
	public static final int Client_E07274                               =      7274;
	public static final int Client_E07275                               =      7275;
	public static final int Client_E07276                               =      7276;
	public static final int Client_E07277                               =      7277;
	public static final int Client_E07278                               =      7278;
	public static final int Client_E07286                               =      7286;
	public static final int Client_E07287                               =      7287;
	public static final int Client_E07288                               =      7288;
	public static final int Client_E07289                               =      7289;
	public static final int Client_E07292                               =      7292;
	public static final int Client_E07295                               =      7295;
	public static final int Client_E07296                               =      7296;
	public static final int Client_E07304                               =      7304;
	public static final int Client_E07310                               =      7310;
	public static final int Client_E07311                               =      7311;
	public static final int Client_E07312                               =      7312;
	public static final int Client_E07320                               =      7320;
	public static final int Client_E07321                               =      7321;
	public static final int Client_E07322                               =      7322;
	public static final int Client_E07323                               =      7323;
	public static final int Client_E07324                               =      7324;
	public static final int Client_E07331                               =      7331;
	public static final int Client_E07332                               =      7332;
	public static final int Client_E07333                               =      7333;
	public static final int Client_E07334                               =      7334;
	public static final int Client_E07337                               =      7337;
	public static final int Client_E07338                               =      7338;
	public static final int Client_E07339                               =      7339;
	public static final int Client_E07340                               =      7340;
	public static final int Client_E07341                               =      7341;
	public static final int Client_E07343                               =      7343;
	public static final int Client_E07344                               =      7344;
	public static final int Client_E07345                               =      7345;
	public static final int Client_E07346                               =      7346;
	public static final int Client_E07348                               =      7348;
	public static final int Client_E07349                               =      7349;
	public static final int Client_E07353                               =      7353;
	public static final int Client_E07355                               =      7355;
	public static final int Client_E07357                               =      7357;
	public static final int Client_E07358                               =      7358;
	public static final int Client_E07359                               =      7359;
	public static final int Client_E07366                               =      7366;
	public static final int Client_E07367                               =      7367;
	public static final int Client_E07368                               =      7368;
	public static final int Client_E07369                               =      7369;
	public static final int Client_E07374                               =      7374;
	public static final int Client_E07377                               =      7377;
	public static final int Client_E07380                               =      7380;
	public static final int Client_E07381                               =      7381;
	public static final int Client_E07383                               =      7383;
	public static final int Client_E07384                               =      7384;
	public static final int Client_E07385                               =      7385;
	public static final int Client_E07390                               =      7390;
	public static final int Client_E07393                               =      7393;
	public static final int Client_E07396                               =      7396;
	public static final int Client_E07397                               =      7397;
	public static final int Client_E07402                               =      7402;
	public static final int Client_E07403                               =      7403;
	public static final int Client_E07404                               =      7404;
	public static final int Client_E07405                               =      7405;
	public static final int Client_E07406                               =      7406;
	public static final int Client_E07407                               =      7407;
	public static final int Client_E07410                               =      7410;
	public static final int Client_E07412                               =      7412;
	public static final int Client_E07413                               =      7413;
	public static final int Client_E07414                               =      7414;
	public static final int Client_E07415                               =      7415;
	public static final int Client_E07418                               =      7418;
	public static final int Client_E07419                               =      7419;
	public static final int Client_E07420                               =      7420;
	public static final int Client_E07421                               =      7421;
	public static final int Client_E07422                               =      7422;
	public static final int Client_E07424                               =      7424;
	public static final int Client_E07425                               =      7425;
	public static final int Client_E07426                               =      7426;
	public static final int Client_E07427                               =      7427;
	public static final int Client_E07428                               =      7428;
	public static final int Client_E07429                               =      7429;
	public static final int Client_E07430                               =      7430;
	public static final int Client_E07431                               =      7431;
	public static final int Client_E07432                               =      7432;
	public static final int Client_E07433                               =      7433;
	public static final int Client_E07434                               =      7434;
	public static final int Client_E07450                               =      7450;
	public static final int Client_E07451                               =      7451;
	public static final int Client_E07452                               =      7452;
	public static final int Client_E07453                               =      7453;
	public static final int Client_E07454                               =      7454;
	public static final int Client_E07500                               =      7500;
	public static final int Client_E07501                               =      7501;
	public static final int Client_E07502                               =      7502;
	public static final int Client_E07503                               =      7503;
	public static final int Client_E07504                               =      7504;
	public static final int Client_E07505                               =      7505;
	public static final int Client_E07506                               =      7506;
	public static final int Client_E07507                               =      7507;
	public static final int Client_E07508                               =      7508;
	public static final int Client_E07509                               =      7509;
	public static final int Client_E07510                               =      7510;
	public static final int Client_E07511                               =      7511;
	public static final int Client_E07512                               =      7512;
	public static final int Client_E07513                               =      7513;
	public static final int Client_E07514                               =      7514;
	public static final int Client_E07516                               =      7516;
	public static final int Client_E07517                               =      7517;
	public static final int Client_E07519                               =      7519;
	public static final int Client_E07520                               =      7520;
	public static final int Client_E07521                               =      7521;
	public static final int Client_E07522                               =      7522;
	public static final int Client_E07523                               =      7523;
	public static final int Client_E07524                               =      7524;
	public static final int Client_E07525                               =      7525;
	public static final int Client_E07526                               =      7526;
	public static final int Client_E07527                               =      7527;
	public static final int Client_E07528                               =      7528;
	public static final int Client_E07529                               =      7529;
	public static final int Client_E07530                               =      7530;
	public static final int Client_E07531                               =      7531;
	public static final int Client_E07532                               =      7532;
	public static final int Client_E07533                               =      7533;
	public static final int Client_E07534                               =      7534;
	public static final int Client_E07537                               =      7537;
	public static final int Client_E07539                               =      7539;
	public static final int Client_E07540                               =      7540;
	public static final int Client_E07542                               =      7542;
	public static final int Client_E07545                               =      7545;
	public static final int Client_E07546                               =      7546;
	public static final int Client_E07547                               =      7547;
	public static final int Client_E07553                               =      7553;
	public static final int Client_E07554                               =      7554;
	public static final int Client_E07555                               =      7555;
	public static final int Client_E07556                               =      7556;
	public static final int Client_E07557                               =      7557;
	public static final int Client_E07559                               =      7559;
	public static final int Client_E07560                               =      7560;
	public static final int Client_E07562                               =      7562;
	public static final int Client_E07563                               =      7563;
	public static final int Client_E07567                               =      7567;
	public static final int Client_E07568                               =      7568;
	public static final int Client_E07569                               =      7569;
	public static final int Client_E07570                               =      7570;
	public static final int Client_E07571                               =      7571;
	public static final int Client_E07610                               =      7610;
	public static final int Client_E07670                               =      7670;
	public static final int Client_E07671                               =      7671;
	public static final int Client_E07672                               =      7672;
	public static final int Client_E07673                               =      7673;
	public static final int Client_E07674                               =      7674;
	public static final int Client_E07675                               =      7675;
	public static final int Client_E07676                               =      7676;
	public static final int Client_E07677                               =      7677;
	public static final int Client_E07678                               =      7678;
	public static final int Client_E07679                               =      7679;
	public static final int Client_E07680                               =      7680;
	public static final int Client_E07681                               =      7681;
	public static final int Client_E07682                               =      7682;
	public static final int Client_E07683                               =      7683;
	public static final int Client_E07684                               =      7684;
	public static final int Client_E07685                               =      7685;
	public static final int Client_E07686                               =      7686;
	public static final int Client_E07687                               =      7687;
	public static final int Client_E07688                               =      7688;
	public static final int Client_E07689                               =      7689;
	public static final int Client_E07690                               =      7690;
	public static final int Client_E07691                               =      7691;
	public static final int Client_E07692                               =      7692;
	public static final int Client_E07693                               =      7693;
	public static final int Client_E07694                               =      7694;
	public static final int Client_E07695                               =      7695;
	public static final int Client_E07696                               =      7696;
	public static final int Client_E07699                               =      7699;
	public static final int Client_E07700                               =      7700;
	public static final int Client_E07701                               =      7701;
	public static final int Client_E07702                               =      7702;
	public static final int Client_E07703                               =      7703;
	public static final int Client_E07704                               =      7704;
	public static final int Client_E07706                               =      7706;
	public static final int Client_E07708                               =      7708;
	public static final int Client_E07721                               =      7721;
	public static final int Client_E07722                               =      7722;
	public static final int Client_E07723                               =      7723;
	public static final int Client_E07725                               =      7725;
	public static final int Client_E07726                               =      7726;
	public static final int Client_E07729                               =      7729;
	public static final int Client_E07732                               =      7732;
	public static final int Client_E07734                               =      7734;
	public static final int Client_E07735                               =      7735;
	public static final int Client_E07744                               =      7744;
	public static final int Client_E07745                               =      7745;
	public static final int Client_E07747                               =      7747;
	public static final int Client_E07748                               =      7748;
	public static final int Client_E07753                               =      7753;
	public static final int Client_E07759                               =      7759;
	public static final int Client_E07781                               =      7781;
	public static final int Client_E07782                               =      7782;
	public static final int Client_E07783                               =      7783;
	public static final int Client_E07784                               =      7784;
	public static final int Client_E07785                               =      7785;
	public static final int Client_E07786                               =      7786;
	public static final int Client_E07787                               =      7787;
	public static final int Client_E07791                               =      7791;
	public static final int Client_E07815                               =      7815;
	public static final int Client_E07816                               =      7816;
	public static final int Client_E07817                               =      7817;
	public static final int Client_E07818                               =      7818;
	public static final int Client_E07819                               =      7819;
	public static final int Client_E07820                               =      7820;
	public static final int Client_E07821                               =      7821;
	public static final int Client_E07822                               =      7822;
	public static final int Client_E07823                               =      7823;
	public static final int Client_E07824                               =      7824;
	public static final int Client_E07825                               =      7825;
	public static final int Client_E07826                               =      7826;
	public static final int Client_E07827                               =      7827;
	public static final int Client_E07829                               =      7829;
	public static final int Client_E07830                               =      7830;
	public static final int Client_E07831                               =      7831;
	public static final int Client_E07832                               =      7832;
	public static final int Client_E07833                               =      7833;
	public static final int Client_E07834                               =      7834;
	public static final int Client_E07835                               =      7835;
	public static final int Client_E07836                               =      7836;
	public static final int Client_E07837                               =      7837;
	public static final int Client_E07838                               =      7838;
	public static final int Client_E07839                               =      7839;
	public static final int Client_E07840                               =      7840;
	public static final int Client_E07841                               =      7841;
	public static final int Client_E07842                               =      7842;
	public static final int Client_E07843                               =      7843;
	public static final int Client_E07844                               =      7844;
	public static final int Client_E07845                               =      7845;
	public static final int Client_E07846                               =      7846;
	public static final int Client_E07847                               =      7847;
	public static final int Client_E07849                               =      7849;
	public static final int Client_E07850                               =      7850;
	public static final int Client_E07851                               =      7851;
	public static final int Client_E07852                               =      7852;
	public static final int Client_E07853                               =      7853;
	public static final int Client_E07854                               =      7854;
	public static final int Client_E07855                               =      7855;
	public static final int Client_E07856                               =      7856;
	public static final int Client_E07857                               =      7857;
	public static final int Client_E07858                               =      7858;
	public static final int Client_E07859                               =      7859;
	public static final int Client_E07860                               =      7860;
	public static final int Client_E07861                               =      7861;
	public static final int Client_E07862                               =      7862;
	public static final int Client_E07863                               =      7863;
	public static final int Client_E07864                               =      7864;
	public static final int Client_E07866                               =      7866;
	public static final int Client_E07868                               =      7868;
	public static final int Client_E07869                               =      7869;
	public static final int Client_E07870                               =      7870;
	public static final int Client_E07871                               =      7871;
	public static final int Client_E07872                               =      7872;
	public static final int Client_E07873                               =      7873;
	public static final int Client_E07876                               =      7876;
	public static final int Client_E07877                               =      7877;
	public static final int Client_E07878                               =      7878;
	public static final int Client_E07879                               =      7879;
	public static final int Client_E07880                               =      7880;
	public static final int Client_E07881                               =      7881;
	public static final int Client_E07882                               =      7882;
	public static final int Client_E07883                               =      7883;
	public static final int Client_E07884                               =      7884;
	public static final int Client_E07885                               =      7885;
	public static final int Client_E07886                               =      7886;
	public static final int Client_E07913                               =      7913;
	public static final int Client_E07914                               =      7914;
	public static final int Client_E07916                               =      7916;
	public static final int Client_E07917                               =      7917;
	public static final int Client_E07919                               =      7919;
	public static final int Client_E07920                               =      7920;
	public static final int Client_E07921                               =      7921;
	public static final int Client_E07922                               =      7922;
	public static final int Client_E07923                               =      7923;
	public static final int Client_E07924                               =      7924;
	public static final int Client_E07925                               =      7925;
	public static final int Client_E07926                               =      7926;
	public static final int Client_E07928                               =      7928;
	public static final int Client_E07929                               =      7929;
	public static final int Client_E07930                               =      7930;
	public static final int Client_E07931                               =      7931;
	public static final int Client_E07932                               =      7932;
	public static final int Client_E07933                               =      7933;
	public static final int Client_E07934                               =      7934;
	public static final int Client_E07935                               =      7935;
	public static final int Client_E07936                               =      7936;
	public static final int Client_E07937                               =      7937;
	public static final int Client_E07938                               =      7938;
	public static final int Client_E07939                               =      7939;
	public static final int Client_E07940                               =      7940;
	public static final int Client_E07941                               =      7941;
	public static final int Client_E07945                               =      7945;
	public static final int Client_E07946                               =      7946;
	public static final int Client_E07947                               =      7947;
	public static final int Client_E07950                               =      7950;
	public static final int Client_E07951                               =      7951;
	public static final int Client_E07952                               =      7952;
	public static final int Client_E07953                               =      7953;
	public static final int Client_E07954                               =      7954;
	public static final int Client_E07955                               =      7955;
	public static final int Client_E07956                               =      7956;
	public static final int Client_E07957                               =      7957;
	public static final int Client_E07958                               =      7958;
	public static final int Client_E07967                               =      7967;
	public static final int Client_E07968                               =      7968;
	public static final int Client_E07977                               =      7977;

	public static final int Client_E08000                               =      8000;
	public static final int Client_E08007                               =      8007;
	public static final int Client_E08008                               =      8008;
	public static final int Client_E08009                               =      8009;
	public static final int Client_E08010                               =      8010;
	public static final int Client_E08011                               =      8011;
	public static final int Client_E08012                               =      8012;
	public static final int Client_E08013                               =      8013;
	public static final int Client_E08014                               =      8014;
	public static final int Client_E08018                               =      8018;
	public static final int Client_E08019                               =      8019;
	public static final int Client_E08023                               =      8023;
	public static final int Client_E08024                               =      8024;
	public static final int Client_E08025                               =      8025;
	public static final int Client_E08026                               =      8026;
	public static final int Client_E08027                               =      8027;
	public static final int Client_E08028                               =      8028;
	public static final int Client_E08029                               =      8029;
	public static final int Client_E08030                               =      8030;
	public static final int Client_E08031                               =      8031;
	public static final int Client_E08032                               =      8032;
	public static final int Client_E08033                               =      8033;
	public static final int Client_E08034                               =      8034;
	public static final int Client_E08037                               =      8037;
	public static final int Client_E08039                               =      8039;
	public static final int Client_E08040                               =      8040;
	public static final int Client_E08045                               =      8045;
	public static final int Client_E08047                               =      8047;
	public static final int Client_E08048                               =      8048;
	public static final int Client_E08050                               =      8050;
	public static final int Client_E08051                               =      8051;
	public static final int Client_E08053                               =      8053;
	public static final int Client_E08054                               =      8054;
	public static final int Client_E08055                               =      8055;
	public static final int Client_E08056                               =      8056;
	public static final int Client_E08057                               =      8057;
	public static final int Client_E08058                               =      8058;
	public static final int Client_E08059                               =      8059;

    public static final int Client_E08060 = 8060;
    public static final int Client_E08061 = 8061;
    public static final int Client_E08063 = 8063;
    public static final int Client_E08066 = 8066;
    public static final int Client_E08067 = 8067;
    public static final int Client_E08068 = 8068;
    public static final int Client_E08069 = 8069;
    public static final int Client_E08074 = 8074;
    public static final int Client_E08080 = 8080;
    public static final int Client_E08085 = 8085;
    public static final int Client_E08087 = 8087;
    public static final int Client_E08088 = 8088;
    public static final int Client_E08089 = 8089;
    public static final int Client_E08090 = 8090;
    public static final int Client_E08091 = 8091;
    public static final int Client_E08092 = 8092;
    public static final int Client_E08094 = 8094;
    public static final int Client_E08095 = 8095;
    public static final int Client_E08097 = 8097;
    public static final int Client_E08098 = 8098;
    public static final int Client_E08103 = 8103;
    public static final int Client_E08104 = 8104;
    public static final int Client_E08105 = 8105;
    public static final int Client_E08106 = 8106;
    public static final int Client_E08107 = 8107;
    public static final int Client_E08108 = 8108;
    public static final int Client_E08109 = 8109;
    public static final int Client_E08110 = 8110;
    public static final int Client_E08111 = 8111;
    public static final int Client_E08112 = 8112;
    public static final int Client_E08113 = 8113;
    public static final int Client_E08114 = 8114;
    public static final int Client_E08116 = 8116;
    public static final int Client_E08117 = 8117;
    public static final int Client_E08118 = 8118;
    public static final int Client_E08119 = 8119;
    public static final int Client_E08120 = 8120;
    public static final int Client_E08121 = 8121;
    public static final int Client_E08122 = 8122;
    public static final int Client_E08123 = 8123;
    public static final int Client_E08130 = 8130;
    public static final int Client_E08134 = 8134;
    public static final int Client_E08138 = 8138;
    public static final int Client_E08139 = 8139;
    public static final int Client_E08140 = 8140;
    public static final int Client_E08142 = 8142;
    public static final int Client_E08146 = 8146;
    public static final int Client_E08147 = 8147;
    public static final int Client_E08159 = 8159;
    public static final int Client_E08162 = 8162;
    public static final int Client_E08167 = 8167;
    public static final int Client_E08173 = 8173;
    public static final int Client_E08174 = 8174;
    public static final int Client_E08176 = 8176;
    public static final int Client_E08179 = 8179;
    public static final int Client_E08180 = 8180;
    public static final int Client_E08181 = 8181;
    public static final int Client_E08183 = 8183;
    public static final int Client_E08184 = 8184;
    public static final int Client_E08185 = 8185;
    public static final int Client_E08189 = 8189;
    public static final int Client_E08190 = 8190;
    public static final int Client_E08197 = 8197;
    public static final int Client_E08201 = 8201;
    public static final int Client_E08215 = 8215;
    public static final int Client_E08218 = 8218;
    public static final int Client_E08219 = 8219;
    public static final int Client_E08220 = 8220;
    public static final int Client_E08222 = 8222;
    public static final int Client_E08223 = 8223;
    public static final int Client_E08225 = 8225;
    public static final int Client_E08232 = 8232;
    public static final int Client_E08233 = 8233;
    public static final int Client_E08234 = 8234;
    public static final int Client_E08236 = 8236;
    public static final int Client_E08237 = 8237;
    public static final int Client_E08238 = 8238;
    public static final int Client_E08245 = 8245;
    public static final int Client_E08265 = 8265;
    public static final int Client_E08292 = 8292;
    public static final int Client_E08299 = 8299;
    public static final int Client_E08300 = 8300;
    public static final int Client_E08301 = 8301;
    public static final int Client_E08302 = 8302;
    public static final int Client_E08303 = 8303;
    public static final int Client_E08304 = 8304;
    public static final int Client_E08305 = 8305;
    public static final int Client_E08306 = 8306;
    public static final int Client_E08307 = 8307;
    public static final int Client_E08308 = 8308;
    public static final int Client_E08309 = 8309;
    public static final int Client_E08310 = 8310;
    public static final int Client_E08311 = 8311;
    public static final int Client_E08312 = 8312;
    public static final int Client_E08313 = 8313;
    public static final int Client_E08314 = 8314;
    public static final int Client_E08315 = 8315;
    public static final int Client_E08316 = 8316;
    public static final int Client_E08317 = 8317;
    public static final int Client_E08318 = 8318;
    public static final int Client_E08319 = 8319;
    public static final int Client_E08320 = 8320;
    public static final int Client_E08321 = 8321;
    public static final int Client_E08322 = 8322;
    public static final int Client_E08324 = 8324;
    public static final int Client_E08325 = 8325;
    public static final int Client_E08327 = 8327;
    public static final int Client_E08328 = 8328;
    public static final int Client_E08329 = 8329;
    public static final int Client_E08330 = 8330;
    public static final int Client_E08331 = 8331;
    public static final int Client_E08336 = 8336;
    public static final int Client_E08337 = 8337;
    public static final int Client_E08338 = 8338;
    public static final int Client_E08339 = 8339;
    public static final int Client_E08340 = 8340;
    public static final int Client_E08341 = 8341;
    public static final int Client_E08342 = 8342;
    public static final int Client_E08343 = 8343;
    public static final int Client_E08344 = 8344;
    public static final int Client_E08345 = 8345;
    public static final int Client_E08346 = 8346;
    public static final int Client_E08347 = 8347;
    public static final int Client_E08348 = 8348;
    public static final int Client_E08349 = 8349;
    public static final int Client_E08350 = 8350;
    public static final int Client_E08351 = 8351;
    public static final int Client_E08352 = 8352;
    public static final int Client_E08353 = 8353;
    public static final int Client_E08354 = 8354;
    public static final int Client_E08355 = 8355;
    public static final int Client_E08356 = 8356;
    public static final int Client_E08357 = 8357;
    public static final int Client_E08358 = 8358;
    public static final int Client_E08359 = 8359;
    public static final int Client_E08360 = 8360;
    public static final int Client_E08361 = 8361;
    public static final int Client_E08363 = 8363;
    public static final int Client_E08364 = 8364;
    public static final int Client_E08365 = 8365;
    public static final int Client_E08369 = 8369;
    public static final int Client_E08370 = 8370;
    public static final int Client_E08372 = 8372;
    public static final int Client_E08373 = 8373;
    public static final int Client_E08374 = 8374;
    public static final int Client_E08375 = 8375;
    public static final int Client_E08376 = 8376;
    public static final int Client_E08377 = 8377;
    public static final int Client_E08378 = 8378;
    public static final int Client_E08379 = 8379;
    public static final int Client_E08380 = 8380;
    public static final int Client_E08381 = 8381;
    public static final int Client_E08383 = 8383;
    public static final int Client_E08384 = 8384;
    public static final int Client_E08385 = 8385;
    public static final int Client_E08386 = 8386;
    public static final int Client_E08387 = 8387;
    public static final int Client_E08388 = 8388;
    public static final int Client_E08389 = 8389;
    public static final int Client_E08390 = 8390;
    public static final int Client_E08393 = 8393;
    public static final int Client_E08394 = 8394;
    public static final int Client_E08395 = 8395;
    public static final int Client_E08396 = 8396;
    public static final int Client_E08411 = 8411;
    public static final int Client_E08412 = 8412;
    public static final int Client_E08413 = 8413;
    public static final int Client_E08414 = 8414;
    public static final int Client_E08415 = 8415;
    public static final int Client_E08416 = 8416;
    public static final int Client_E08417 = 8417;
    public static final int Client_E08418 = 8418;
    public static final int Client_E08419 = 8419;
    public static final int Client_E08421 = 8421;
    public static final int Client_E08422 = 8422;
    public static final int Client_E08423 = 8423;
    public static final int Client_E08424 = 8424;
    public static final int Client_E08425 = 8425;
    public static final int Client_E08427 = 8427;
    public static final int Client_E08428 = 8428;
    public static final int Client_E08429 = 8429;
    public static final int Client_E08430 = 8430;
    public static final int Client_E08431 = 8431;
    public static final int Client_E08432 = 8432;
    public static final int Client_E08433 = 8433;
    public static final int Client_E08434 = 8434;
    public static final int Client_E08435 = 8435;
    public static final int Client_E08436 = 8436;
    public static final int Client_E08437 = 8437;
    public static final int Client_E08438 = 8438;
    public static final int Client_E08439 = 8439;
    public static final int Client_E08440 = 8440;
    public static final int Client_E08441 = 8441;
    public static final int Client_E08442 = 8442;
    public static final int Client_E08443 = 8443;
    public static final int Client_E08444 = 8444;
    public static final int Client_E08447 = 8447;
    public static final int Client_E08448 = 8448;
    public static final int Client_E08449 = 8449;
    public static final int Client_E08452 = 8452;
    public static final int Client_E08453 = 8453;
    public static final int Client_E08454 = 8454;
    public static final int Client_E08455 = 8455;
    public static final int Client_E08456 = 8456;
    public static final int Client_E08457 = 8457;
    public static final int Client_E08458 = 8458;
    public static final int Client_E08459 = 8459;
    public static final int Client_E08460 = 8460;
    public static final int Client_E08461 = 8461;
    public static final int Client_E08462 = 8462;
    public static final int Client_E08463 = 8463;
    public static final int Client_E08464 = 8464;
    public static final int Client_E08465 = 8465;
    public static final int Client_E08466 = 8466;
    public static final int Client_E08467 = 8467;
    public static final int Client_E08468 = 8468;
    public static final int Client_E08469 = 8469;
    public static final int Client_E08471 = 8471;
    public static final int Client_E08474 = 8474;
    public static final int Client_E08475 = 8475;
    public static final int Client_E08476 = 8476;
    public static final int Client_E08477 = 8477;
    public static final int Client_E08478 = 8478;
    public static final int Client_E08479 = 8479;
    public static final int Client_E08480 = 8480;
    public static final int Client_E08481 = 8481;
    public static final int Client_E08482 = 8482;
    public static final int Client_E08483 = 8483;
    public static final int Client_E08484 = 8484;
    public static final int Client_E08485 = 8485;
    public static final int Client_E08486 = 8486;
    public static final int Client_E08487 = 8487;
    public static final int Client_E08488 = 8488;
    public static final int Client_E08489 = 8489;
    public static final int Client_E08490 = 8490;
    public static final int Client_E08491 = 8491;
    public static final int Client_E08493 = 8493;
    public static final int Client_E08494 = 8494;
    public static final int Client_E08495 = 8495;
    public static final int Client_E08496 = 8496;
    public static final int Client_E08497 = 8497;
    public static final int Client_E08498 = 8498;
    public static final int Client_E08499 = 8499;
    public static final int Client_E08500 = 8500;
    public static final int Client_E08501 = 8501;
    public static final int Client_E08502 = 8502;
    public static final int Client_E08503 = 8503;
    public static final int Client_E08504 = 8504;
    public static final int Client_E08505 = 8505;
    public static final int Client_E08506 = 8506;
    public static final int Client_E08507 = 8507;
    public static final int Client_E08508 = 8508;
    public static final int Client_E08509 = 8509;
    public static final int Client_E08510 = 8510;
    public static final int Client_E08511 = 8511;
    public static final int Client_E08512 = 8512;
    public static final int Client_E08513 = 8513;
    public static final int Client_E08514 = 8514;
    public static final int Client_E08515 = 8515;
    public static final int Client_E08516 = 8516;
    public static final int Client_E08517 = 8517;
    public static final int Client_E08518 = 8518;
    public static final int Client_E08519 = 8519;
    public static final int Client_E08520 = 8520;
    public static final int Client_E08521 = 8521;
    public static final int Client_E08522 = 8522;
    public static final int Client_E08523 = 8523;
    public static final int Client_E08524 = 8524;
    public static final int Client_E08525 = 8525;
    public static final int Client_E08526 = 8526;
    public static final int Client_E08527 = 8527;
    public static final int Client_E08528 = 8528;
    public static final int Client_E08529 = 8529;
    public static final int Client_E08530 = 8530;
    public static final int Client_E08531 = 8531;
    public static final int Client_E08532 = 8532;
    public static final int Client_E08533 = 8533;
    public static final int Client_E08534 = 8534;
    public static final int Client_E08535 = 8535;
    public static final int Client_E08536 = 8536;
    public static final int Client_E08537 = 8537;
    public static final int Client_E08538 = 8538;
    public static final int Client_E08541 = 8541;
    public static final int Client_E08542 = 8542;
    public static final int Client_E08543 = 8543;
    public static final int Client_E08544 = 8544;
    public static final int Client_E08545 = 8545;
    public static final int Client_E08546 = 8546;
    public static final int Client_E08547 = 8547;
    public static final int Client_E08556 = 8556;
    public static final int Client_E08557 = 8557;
    public static final int Client_E08558 = 8558;
    public static final int Client_E08559 = 8559;
    public static final int Client_E08560 = 8560;
    public static final int Client_E08561 = 8561;
    public static final int Client_E08562 = 8562;
    public static final int Client_E08563 = 8563;
    public static final int Client_E08564 = 8564;
    public static final int Client_E08565 = 8565;
    public static final int Client_E08566 = 8566;
    public static final int Client_E08567 = 8567;
    public static final int Client_E08571 = 8571;
    public static final int Client_E08572 = 8572;
    public static final int Client_E08573 = 8573;
    public static final int Client_E08574 = 8574;
    public static final int Client_E08575 = 8575;
    public static final int Client_E08576 = 8576;
    public static final int Client_E08577 = 8577;
    public static final int Client_E08578 = 8578;
    public static final int Client_E08579 = 8579;
    public static final int Client_E08580 = 8580;
    public static final int Client_E08581 = 8581;
    public static final int Client_E08582 = 8582;
    public static final int Client_E08583 = 8583;
    public static final int Client_E08584 = 8584;
    public static final int Client_E08585 = 8585;
    public static final int Client_E08586 = 8586;
    public static final int Client_E08587 = 8587;
    public static final int Client_E08594 = 8594;
    public static final int Client_E08595 = 8595;
    public static final int Client_E08596 = 8596;
    public static final int Client_E08598 = 8598;
    public static final int Client_E08599 = 8599;
    public static final int Client_E08600 = 8600;
    public static final int Client_E08604 = 8604;
    public static final int Client_E08605 = 8605;
    public static final int Client_E08606 = 8606;
    public static final int Client_E08607 = 8607;
    public static final int Client_E08608 = 8608;
    public static final int Client_E08609 = 8609;
    public static final int Client_E08610 = 8610;
    public static final int Client_E08611 = 8611;
    public static final int Client_E08612 = 8612;
    public static final int Client_E08613 = 8613;
    public static final int Client_E08615 = 8615;
    public static final int Client_E08616 = 8616;
    public static final int Client_E08617 = 8617;
    public static final int Client_E08618 = 8618;
    public static final int Client_E08619 = 8619;
    public static final int Client_E08620 = 8620;
    public static final int Client_E08621 = 8621;
    public static final int Client_E08622 = 8622;
    public static final int Client_E08623 = 8623;
    public static final int Client_E08624 = 8624;
    public static final int Client_E08627 = 8627;
    public static final int Client_E08628 = 8628;
    public static final int Client_E08629 = 8629;
    public static final int Client_E08630 = 8630;
    public static final int Client_E08631 = 8631;
    public static final int Client_E08632 = 8632;
    public static final int Client_E08633 = 8633;
    public static final int Client_E08634 = 8634;
    public static final int Client_E08635 = 8635;
    public static final int Client_E08636 = 8636;
    public static final int Client_E08637 = 8637;
    public static final int Client_E08638 = 8638;
    public static final int Client_E08639 = 8639;
    public static final int Client_E08640 = 8640;
    public static final int Client_E08644 = 8644;
    public static final int Client_E08645 = 8645;
    public static final int Client_E08646 = 8646;
    public static final int Client_E08647 = 8647;
    public static final int Client_E08648 = 8648;
    public static final int Client_E08649 = 8649;
    public static final int Client_E08650 = 8650;
    public static final int Client_E08652 = 8652;
    public static final int Client_E08653 = 8653;
    public static final int Client_E08654 = 8654;
    public static final int Client_E08655 = 8655;
    public static final int Client_E08656 = 8656;
    public static final int Client_E08658 = 8658;
    public static final int Client_E08659 = 8659;
    public static final int Client_E08660 = 8660;
    public static final int Client_E08661 = 8661;
    public static final int Client_E08662 = 8662;
    public static final int Client_E08663 = 8663;
    public static final int Client_E08664 = 8664;
    public static final int Client_E08665 = 8665;
    public static final int Client_E08666 = 8666;
    public static final int Client_E08667 = 8667;
    public static final int Client_E08668 = 8668;
    public static final int Client_E08669 = 8669;
    public static final int Client_E08670 = 8670;
    public static final int Client_E08672 = 8672;
    public static final int Client_E08673 = 8673;
    public static final int Client_E08674 = 8674;
    public static final int Client_E08675 = 8675;
    public static final int Client_E08676 = 8676;
    public static final int Client_E08677 = 8677;
    public static final int Client_E08678 = 8678;
    public static final int Client_E08679 = 8679;
    public static final int Client_E08680 = 8680;
    public static final int Client_E08681 = 8681;
    public static final int Client_E08682 = 8682;
    public static final int Client_E08683 = 8683;
    public static final int Client_E08684 = 8684;
    public static final int Client_E08686 = 8686;
    public static final int Client_E08687 = 8687;
    public static final int Client_E08688 = 8688;
    public static final int Client_E08700 = 8700;
    public static final int Client_E08701 = 8701;
    public static final int Client_E08702 = 8702;
    public static final int Client_E08703 = 8703;
    public static final int Client_E08704 = 8704;
    public static final int Client_E08705 = 8705;
    public static final int Client_E08706 = 8706;
    public static final int Client_E08707 = 8707;
    public static final int Client_E08708 = 8708;
    public static final int Client_E08711 = 8711;
    public static final int Client_E08714 = 8714;
    public static final int Client_E08715 = 8715;
    public static final int Client_E08716 = 8716;
    public static final int Client_E08717 = 8717;
    public static final int Client_E08718 = 8718;
    public static final int Client_E08719 = 8719;
    public static final int Client_E08721 = 8721;
    public static final int Client_E08723 = 8723;
    public static final int Client_E08724 = 8724;
    public static final int Client_E08725 = 8725;
    public static final int Client_E08726 = 8726;
    public static final int Client_E08727 = 8727;
    public static final int Client_E08728 = 8728;
    public static final int Client_E08729 = 8729;
    public static final int Client_E08731 = 8731;
    public static final int Client_E08732 = 8732;
    public static final int Client_E08733 = 8733;
    public static final int Client_E08734 = 8734;
    public static final int Client_E08735 = 8735;
    public static final int Client_E08736 = 8736;
    public static final int Client_E08737 = 8737;
    public static final int Client_E08738 = 8738;
    public static final int Client_E08739 = 8739;
    public static final int Client_E08740 = 8740;
    public static final int Client_E08741 = 8741;
    public static final int Client_E08743 = 8743;
    public static final int Client_E08744 = 8744;
    public static final int Client_E08745 = 8745;
    public static final int Client_E08746 = 8746;
    public static final int Client_E08747 = 8747;
    public static final int Client_E08748 = 8748;
    public static final int Client_E08749 = 8749;
    public static final int Client_E08750 = 8750;
    public static final int Client_E08751 = 8751;
    public static final int Client_E08752 = 8752;
    public static final int Client_E08754 = 8754;
    public static final int Client_E08755 = 8755;
    public static final int Client_E08756 = 8756;
    public static final int Client_E08757 = 8757;
    public static final int Client_E08758 = 8758;
    public static final int Client_E08759 = 8759;
    public static final int Client_E08760 = 8760;
    public static final int Client_E08761 = 8761;
    public static final int Client_E08762 = 8762;
    public static final int Client_E08763 = 8763;
    public static final int Client_E08767 = 8767;
    public static final int Client_E08768 = 8768;
    public static final int Client_E08769 = 8769;
    public static final int Client_E08770 = 8770;
    public static final int Client_E08771 = 8771;
    public static final int Client_E08774 = 8774;
    public static final int Client_E08775 = 8775;
    public static final int Client_E08776 = 8776;
    public static final int Client_E08777 = 8777;
    public static final int Client_E08778 = 8778;
    public static final int Client_E08779 = 8779;
    public static final int Client_E08780 = 8780;
    public static final int Client_E08781 = 8781;
    public static final int Client_E08782 = 8782;
    public static final int Client_E08783 = 8783;
    public static final int Client_E08784 = 8784;
    public static final int Client_E08785 = 8785;
    public static final int Client_E08786 = 8786;
    public static final int Client_E08787 = 8787;
    public static final int Client_E08788 = 8788;
    public static final int Client_E08789 = 8789;
    public static final int Client_E08790 = 8790;
    public static final int Client_E08791 = 8791;
    public static final int Client_E08792 = 8792;
    public static final int Client_E08793 = 8793;
    public static final int Client_E08794 = 8794;
    public static final int Client_E08795 = 8795;
    public static final int Client_E08796 = 8796;
    public static final int Client_E08797 = 8797;
    public static final int Client_E08798 = 8798;
    public static final int Client_E08799 = 8799;
    public static final int Client_E08800 = 8800;
    public static final int Client_E08801 = 8801;
    public static final int Client_E08802 = 8802;
    public static final int Client_E08803 = 8803;
    public static final int Client_E08804 = 8804;
    public static final int Client_E08805 = 8805;
    public static final int Client_E08806 = 8806;
    public static final int Client_E08807 = 8807;
    public static final int Client_E08808 = 8808;
    public static final int Client_E08809 = 8809;
    public static final int Client_E08810 = 8810;
    public static final int Client_E08811 = 8811;
    public static final int Client_E08812 = 8812;
    public static final int Client_E08813 = 8813;
    public static final int Client_E08814 = 8814;
    public static final int Client_E08815 = 8815;
    public static final int Client_E08816 = 8816;
    public static final int Client_E08817 = 8817;
    public static final int Client_E08818 = 8818;
    public static final int Client_E08819 = 8819;
    public static final int Client_E08820 = 8820;
    public static final int Client_E08821 = 8821;
    public static final int Client_E08822 = 8822;
    public static final int Client_E08823 = 8823;
    public static final int Client_E08824 = 8824;
    public static final int Client_E08825 = 8825;
    public static final int Client_E08826 = 8826;
    public static final int Client_E08827 = 8827;
    public static final int Client_E08828 = 8828;
    public static final int Client_E08829 = 8829;
    public static final int Client_E08830 = 8830;
    public static final int Client_E08831 = 8831;
    public static final int Client_E08832 = 8832;
    public static final int Client_E08833 = 8833;
    public static final int Client_E08834 = 8834;
    public static final int Client_E08835 = 8835;
    public static final int Client_E08836 = 8836;
    public static final int Client_E08837 = 8837;
    public static final int Client_E08838 = 8838;
    public static final int Client_E08839 = 8839;
    public static final int Client_E08840 = 8840;
    public static final int Client_E08841 = 8841;
    public static final int Client_E08842 = 8842;
    public static final int Client_E08843 = 8843;
    public static final int Client_E08844 = 8844;
    public static final int Client_E08845 = 8845;
    public static final int Client_E08846 = 8846;
    public static final int Client_E08847 = 8847;
    public static final int Client_E08848 = 8848;
    public static final int Client_E08849 = 8849;
    public static final int Client_E08850 = 8850;
    public static final int Client_E08851 = 8851;
    public static final int Client_E08852 = 8852;
    public static final int Client_E08853 = 8853;
    public static final int Client_E08854 = 8854;
    public static final int Client_E08855 = 8855;
    public static final int Client_E08856 = 8856;
    public static final int Client_E08857 = 8857;
    public static final int Client_E08858 = 8858;
    public static final int Client_E08859 = 8859;
    public static final int Client_E08860 = 8860;
    public static final int Client_E08861 = 8861;
    public static final int Client_E08862 = 8862;
    public static final int Client_E08863 = 8863;
    public static final int Client_E08864 = 8864;
    public static final int Client_E08865 = 8865;
    public static final int Client_E08866 = 8866;
    public static final int Client_E08867 = 8867;
    public static final int Client_E08869 = 8869;
    public static final int Client_E08870 = 8870;
    public static final int Client_E08871 = 8871;
    public static final int Client_E08872 = 8872;
    public static final int Client_E08873 = 8873;
    public static final int Client_E08874 = 8874;
    public static final int Client_E08875 = 8875;
    public static final int Client_E08876 = 8876;
    public static final int Client_E08877 = 8877;
    public static final int Client_E08878 = 8878;
    public static final int Client_E08879 = 8879;
    public static final int Client_E08881 = 8881;
    public static final int Client_E08882 = 8882;
    public static final int Client_E08883 = 8883;
    public static final int Client_E08884 = 8884;
    public static final int Client_E08885 = 8885;
    public static final int Client_E08886 = 8886;
    public static final int Client_E08887 = 8887;
    public static final int Client_E08888 = 8888;
    public static final int Client_E08889 = 8889;
    public static final int Client_E08890 = 8890;
    public static final int Client_E08891 = 8891;
    public static final int Client_E08892 = 8892;
    public static final int Client_E08893 = 8893;
    public static final int Client_E08894 = 8894;
    public static final int Client_E08895 = 8895;
    public static final int Client_E08896 = 8896;
    public static final int Client_E08897 = 8897;
    public static final int Client_E08898 = 8898;
    public static final int Client_E08899 = 8899;
    public static final int Client_E08900 = 8900;
    public static final int Client_E08901 = 8901;
    public static final int Client_E08902 = 8902;
    public static final int Client_E08903 = 8903;
    public static final int Client_E08904 = 8904;
    public static final int Client_E08905 = 8905;
    public static final int Client_E08906 = 8906;
    public static final int Client_E08907 = 8907;
    public static final int Client_E08908 = 8908;
    public static final int Client_E08909 = 8909;
    public static final int Client_E08910 = 8910;
    public static final int Client_E08911 = 8911;
    public static final int Client_E08912 = 8912;
    public static final int Client_E08913 = 8913;
    public static final int Client_E08914 = 8914;
    public static final int Client_E08915 = 8915;
    public static final int Client_E08916 = 8916;
    public static final int Client_E08917 = 8917;
    public static final int Client_E08918 = 8918;
    public static final int Client_E08919 = 8919;
    public static final int Client_E08920 = 8920;
    public static final int Client_E08921 = 8921;
    public static final int Client_E08922 = 8922;
    public static final int Client_E08923 = 8923;
    public static final int Client_E08924 = 8924;
    public static final int Client_E08925 = 8925;
    public static final int Client_E08926 = 8926;
    public static final int Client_E08927 = 8927;
    public static final int Client_E08928 = 8928;
    public static final int Client_E08929 = 8929;
    public static final int Client_E08930 = 8930;
    public static final int Client_E08931 = 8931;

    public static final int Client_E08932 = 8932;
    public static final int Client_E08933 = 8933;
    public static final int Client_E08934 = 8934;
    public static final int Client_E08935 = 8935;

  final int Client_E08936 = 8936;
  final int Client_E08937 = 8937;
  final int Client_E08938 = 8938;
  final int Client_E08939 = 8939;
  final int Client_E08940 = 8940;
  final int Client_E08941 = 8941;
  final int Client_E08942 = 8942;
  final int Client_E08943 = 8943;
  final int Client_E08944 = 8944;
  final int Client_E08945 = 8945;
  final int Client_E08946 = 8946;
  final int Client_E08947 = 8947;
  final int Client_E08948 = 8948;
  final int Client_E08949 = 8949;
  final int Client_E08950 = 8950;
  final int Client_E08951 = 8951;
  final int Client_E08952 = 8952;
  final int Client_E08953 = 8953;
  final int Client_E08954 = 8954;
  final int Client_E08955 = 8955;
  final int Client_E08957 = 8957;
  final int Client_E08958 = 8958;
  final int Client_E08959 = 8959;
  final int Client_E08960 = 8960;
  final int Client_E08961 = 8961;
  final int Client_E08962 = 8962;
  final int Client_E08977 = 8977;
  final int Client_E08978 = 8978;
  final int Client_E08979 = 8979;
  final int Client_E08980 = 8980;
  final int Client_E08981 = 8981;
  final int Client_E08982 = 8982;
  final int Client_E08983 = 8983;
  final int Client_E08984 = 8984;
  final int Client_E08988 = 8988;
  final int Client_E08989 = 8989;
  final int Client_E08992 = 8992;
  final int Client_E08997 = 8997;
  final int Client_E08998 = 8998;
  final int Client_E08999 = 8999;
  final int Client_E09000 = 9000;
  final int Client_E09001 = 9001;
  final int Client_E09002 = 9002;
  final int Client_E09003 = 9003;
  final int Client_E09004 = 9004;
  final int Client_E09005 = 9005;
  final int Client_E09006 = 9006;
  final int Client_E09007 = 9007;
  final int Client_E09008 = 9008;
  final int Client_E09009 = 9009;
  final int Client_E09010 = 9010;
  final int Client_E09011 = 9011;
  final int Client_E09012 = 9012;
  final int Client_E09013 = 9013;
  final int Client_E09014 = 9014;
  final int Client_E09015 = 9015;
  final int Client_E09016 = 9016;
  final int Client_E09017 = 9017;
  final int Client_E09018 = 9018;
  final int Client_E09029 = 9029;
  final int Client_E09060 = 9060;
  final int Client_E09061 = 9061;
  final int Client_E09062 = 9062;
  final int Client_E09072 = 9072;
  final int Client_E09075 = 9075;
  final int Client_E09132 = 9132;
  final int Client_E09143 = 9143;
  final int Client_E09253 = 9253;
  final int Client_E09254 = 9254;
  final int Client_E09256 = 9256;
  final int Client_E09258 = 9258;
  final int Client_E09259 = 9259;
  final int Client_E09260 = 9260;
  final int Client_E09261 = 9261;
  final int Client_E09262 = 9262;
  final int Client_E09265 = 9265;
  final int Client_E09271 = 9271;
  final int Client_E09275 = 9275;
  final int Client_E09278 = 9278;
  final int Client_E09279 = 9279;
  final int Client_E09280 = 9280;
  final int Client_E09281 = 9281;
  final int Client_E09282 = 9282;
  final int Client_E09283 = 9283;
  final int Client_E09287 = 9287;
  final int Client_E09289 = 9289;
  final int Client_E09290 = 9290;
  final int Client_E09306 = 9306;
  final int Client_E09308 = 9308;
  final int Client_E09309 = 9309;
  final int Client_E09310 = 9310;
  final int Client_E09311 = 9311;
  final int Client_E09312 = 9312;
  final int Client_E09313 = 9313;
  final int Client_E09314 = 9314;
  final int Client_E09315 = 9315;
  final int Client_E09316 = 9316;
  final int Client_E09317 = 9317;
  final int Client_E09318 = 9318;
  final int Client_E09319 = 9319;
  final int Client_E09320 = 9320;
  final int Client_E09321 = 9321;
  final int Client_E09322 = 9322;
  final int Client_E09323 = 9323;
  final int Client_E09324 = 9324;
  final int Client_E09325 = 9325;
  final int Client_E09326 = 9326;
  final int Client_E09327 = 9327;
  final int Client_E09328 = 9328;
  final int Client_E09329 = 9329;
  final int Client_E09330 = 9330;
  final int Client_E09331 = 9331;
  final int Client_E09332 = 9332;
  final int Client_E09333 = 9333;
  final int Client_E09334 = 9334;
  final int Client_E09335 = 9335;
  final int Client_E09336 = 9336;
  final int Client_E09337 = 9337;
  final int Client_E09338 = 9338;
  final int Client_E09339 = 9339;
  final int Client_E09340 = 9340;
  final int Client_E09341 = 9341;
  final int Client_E09342 = 9342;
  final int Client_E09343 = 9343;
  final int Client_E09344 = 9344;
  final int Client_E09345 = 9345;
  final int Client_E09346 = 9346;
  final int Client_E09347 = 9347;
  final int Client_E09348 = 9348;
  final int Client_E09349 = 9349;
  final int Client_E09350 = 9350;
  final int Client_E09351 = 9351;
  final int Client_E09352 = 9352;
  final int Client_E09353 = 9353;
  final int Client_E09354 = 9354;
  final int Client_E09355 = 9355;
  final int Client_E09356 = 9356;
  final int Client_E09357 = 9357;
  final int Client_E09358 = 9358;
  final int Client_E09359 = 9359;
  final int Client_E09360 = 9360;
  final int Client_E09361 = 9361;
  final int Client_E09362 = 9362;
  final int Client_E09363 = 9363;
  final int Client_E09364 = 9364;
  final int Client_E09365 = 9365;
  final int Client_E09366 = 9366;
  final int Client_E09367 = 9367;
  final int Client_E09368 = 9368;
  final int Client_E09369 = 9369;
  final int Client_E09370 = 9370;
  final int Client_E09371 = 9371;
  final int Client_E09372 = 9372;
  final int Client_E09373 = 9373;
  final int Client_E09374 = 9374;
  final int Client_E09375 = 9375;
  final int Client_E09376 = 9376;
  final int Client_E09377 = 9377;
  final int Client_E09378 = 9378;
  final int Client_E09379 = 9379;
  final int Client_E09380 = 9380;
  final int Client_E09381 = 9381;
  final int Client_E09382 = 9382;
  final int Client_E09383 = 9383;
  final int Client_E09384 = 9384;
  final int Client_E09385 = 9385;
  final int Client_E09386 = 9386;
  final int Client_E09387 = 9387;
  final int Client_E09388 = 9388;
  final int Client_E09389 = 9389;
  final int Client_E09390 = 9390;
  final int Client_E09391 = 9391;
  final int Client_E09392 = 9392;
  final int Client_E09393 = 9393;
  final int Client_E09394 = 9394;
  final int Client_E09395 = 9395;
  final int Client_E09396 = 9396;
  final int Client_E09397 = 9397;
  final int Client_E09398 = 9398;
  final int Client_E09399 = 9399;
  final int Client_E09400 = 9400;
  final int Client_E09401 = 9401;
  final int Client_E09402 = 9402;
  final int Client_E09403 = 9403;
  final int Client_E09404 = 9404;
  final int Client_E09405 = 9405;
  final int Client_E09406 = 9406;
  final int Client_E09407 = 9407;
  final int Client_E09408 = 9408;
  final int Client_E09409 = 9409;
  final int Client_E09410 = 9410;
  final int Client_E09411 = 9411;
  final int Client_E09412 = 9412;
  final int Client_E09413 = 9413;
  final int Client_E09414 = 9414;
  final int Client_E09415 = 9415;
  final int Client_E09416 = 9416;
  final int Client_E09417 = 9417;
  final int Client_E09418 = 9418;
  final int Client_E09419 = 9419;
  final int Client_E09420 = 9420;
  final int Client_E09421 = 9421;
  final int Client_E09422 = 9422;
  final int Client_E09423 = 9423;
  final int Client_E09424 = 9424;
  final int Client_E09425 = 9425;
  final int Client_E09426 = 9426;
  final int Client_E09427 = 9427;
  final int Client_E09428 = 9428;
  final int Client_E09429 = 9429;
  final int Client_E09430 = 9430;
  final int Client_E09431 = 9431;
  final int Client_E09432 = 9432;
  final int Client_E09433 = 9433;
  final int Client_E09434 = 9434;
  final int Client_E09435 = 9435;
  final int Client_E09436 = 9436;
  final int Client_E09437 = 9437;
  final int Client_E09438 = 9438;
  final int Client_E09439 = 9439;
  final int Client_E09440 = 9440;
  final int Client_E09441 = 9441;
  final int Client_E09442 = 9442;
  final int Client_E09443 = 9443;
  final int Client_E09444 = 9444;
  final int Client_E09445 = 9445;
  final int Client_E09446 = 9446;
  final int Client_E09447 = 9447;
  final int Client_E09448 = 9448;
  final int Client_E09449 = 9449;
  final int Client_E09450 = 9450;
  final int Client_E09451 = 9451;
  final int Client_E09452 = 9452;
  final int Client_E09453 = 9453;
  final int Client_E09454 = 9454;
  final int Client_E09455 = 9455;
  final int Client_E09456 = 9456;
  final int Client_E09457 = 9457;
  final int Client_E09458 = 9458;
  final int Client_E09459 = 9459;
  final int Client_E09463 = 9463;
  final int Client_E09465 = 9465;
  final int Client_E09467 = 9467;
  final int Client_E09525 = 9525;
  final int Client_E09527 = 9527;
  final int Client_E09528 = 9528;
  final int Client_E09541 = 9541;
  final int Client_E09552 = 9552;
  final int Client_E09606 = 9606;
  final int Client_E09656 = 9656;
  final int Client_E09660 = 9660;
  final int Client_E09665 = 9665;
  final int Client_E09666 = 9666;
  final int Client_E09667 = 9667;
  final int Client_E09668 = 9668;
  final int Client_E09669 = 9669;
  final int Client_E09670 = 9670;
  final int Client_E09671 = 9671;
  final int Client_E09672 = 9672;
  final int Client_E09673 = 9673;
  final int Client_E09674 = 9674;
  final int Client_E09675 = 9675;
  final int Client_E09677 = 9677;
  final int Client_E09678 = 9678;
  final int Client_E09679 = 9679;
  final int Client_E09680 = 9680;
  final int Client_E09681 = 9681;
  final int Client_E09682 = 9682;
  final int Client_E09683 = 9683;
  final int Client_E09685 = 9685;
  final int Client_E09686 = 9686;
  final int Client_E09692 = 9692;
  final int Client_E09703 = 9703;
  final int Client_E09704 = 9704;
  final int Client_E09705 = 9705;
  final int Client_E09706 = 9706;
  final int Client_E09707 = 9707;
  final int Client_E09708 = 9708;
  final int Client_E09709 = 9709;
  final int Client_E09710 = 9710;
  final int Client_E09711 = 9711;
  final int Client_E09712 = 9712;
  final int Client_E09714 = 9714;
  final int Client_E09715 = 9715;
  final int Client_E09716 = 9716;
  final int Client_E09717 = 9717;
  final int Client_E09718 = 9718;
  final int Client_E09724 = 9724;
  final int Client_E09725 = 9725;
  final int Client_E09726 = 9726;
  final int Client_E09731 = 9731;
  final int Client_E09734 = 9734;
  final int Client_E09735 = 9735;
  final int Client_E09736 = 9736;
  final int Client_E09737 = 9737;
  final int Client_E09738 = 9738;
  final int Client_E09739 = 9739;
  final int Client_E09740 = 9740;
  final int Client_E09741 = 9741;
  final int Client_E09742 = 9742;
  final int Client_E09745 = 9745;
  final int Client_E09746 = 9746;
  final int Client_E09749 = 9749;
  final int Client_E09750 = 9750;
  final int Client_E09756 = 9756;
  final int Client_E09757 = 9757;
  final int Client_E09758 = 9758;
  final int Client_E09759 = 9759;
  final int Client_E09760 = 9760;
  final int Client_E09761 = 9761;
  final int Client_E09762 = 9762;
  final int Client_E09763 = 9763;
  final int Client_E09764 = 9764;
  final int Client_E09765 = 9765;
  final int Client_E09766 = 9766;
  final int Client_E09767 = 9767;
  final int Client_E09768 = 9768;
  final int Client_E09769 = 9769;
  final int Client_E09770 = 9770;
  final int Client_E09771 = 9771;
  final int Client_E09772 = 9772;
  final int Client_E09773 = 9773;
  final int Client_E09774 = 9774;
  final int Client_E09777 = 9777;
  final int Client_E09778 = 9778;
  final int Client_E09780 = 9780;
  final int Client_E09782 = 9782;
  final int Client_E09783 = 9783;
  final int Client_E09784 = 9784;
  final int Client_E09785 = 9785;
  final int Client_E09786 = 9786;
  final int Client_E09787 = 9787;
  final int Client_E09791 = 9791;
  final int Client_E09792 = 9792;
  final int Client_E09795 = 9795;
  final int Client_E09796 = 9796;
  final int Client_E09797 = 9797;
  final int Client_E09799 = 9799;
  final int Client_E09800 = 9800;
  final int Client_E09801 = 9801;
  final int Client_E09802 = 9802;
  final int Client_E09804 = 9804;
  final int Client_E09805 = 9805;
  final int Client_E09806 = 9806;
  final int Client_E09807 = 9807;
  final int Client_E09808 = 9808;
  final int Client_E09809 = 9809;
  final int Client_E09811 = 9811;
  final int Client_E09812 = 9812;
  final int Client_E09814 = 9814;
  final int Client_E09817 = 9817;
  final int Client_E09818 = 9818;
  final int Client_E09819 = 9819;
  final int Client_E09822 = 9822;
  final int Client_E09823 = 9823;
  final int Client_E09824 = 9824;
  final int Client_E09827 = 9827;
  final int Client_E09828 = 9828;
  final int Client_E09829 = 9829;
  final int Client_E09830 = 9830;
  final int Client_E09843 = 9843;
  final int Client_E09844 = 9844;
  final int Client_E09845 = 9845;
  final int Client_E09846 = 9846;
  final int Client_E09847 = 9847;
  final int Client_E09848 = 9848;
  final int Client_E09849 = 9849;
  final int Client_E09850 = 9850;
  final int Client_E09852 = 9852;
  final int Client_E09853 = 9853;
  final int Client_E09854 = 9854;
  final int Client_E09855 = 9855;
  final int Client_E09856 = 9856;
  final int Client_E09857 = 9857;
  final int Client_E09858 = 9858;
  final int Client_E09859 = 9859;
  final int Client_E09860 = 9860;
  final int Client_E09861 = 9861;
  final int Client_E09862 = 9862;
  final int Client_E09863 = 9863;
  final int Client_E09864 = 9864;
  final int Client_E09865 = 9865;
  final int Client_E09867 = 9867;
  final int Client_E09869 = 9869;
  final int Client_E09870 = 9870;
  final int Client_E09871 = 9871;
  final int Client_E09872 = 9872;
  final int Client_E09873 = 9873;
  final int Client_E09874 = 9874;
  final int Client_E09876 = 9876;
  final int Client_E09877 = 9877;
  final int Client_E09878 = 9878;
  final int Client_E09880 = 9880;
  final int Client_E09882 = 9882;
  final int Client_E09890 = 9890;
  final int Client_E09891 = 9891;
  final int Client_E09892 = 9892;
  final int Client_E09894 = 9894;
  final int Client_E09896 = 9896;
  final int Client_E09897 = 9897;
  final int Client_E09898 = 9898;
  final int Client_E09899 = 9899;
  final int Client_E09903 = 9903;
  final int Client_E09904 = 9904;
  final int Client_E09905 = 9905;
  final int Client_E09906 = 9906;
  final int Client_E09907 = 9907;
  final int Client_E09908 = 9908;
  final int Client_E09909 = 9909;
  final int Client_E09910 = 9910;
  final int Client_E09911 = 9911;
  final int Client_E09912 = 9912;
  final int Client_E09913 = 9913;
  final int Client_E09914 = 9914;
  final int Client_E09915 = 9915;
  final int Client_E09916 = 9916;
  final int Client_E09917 = 9917;
  final int Client_E09918 = 9918;
  final int Client_E09919 = 9919;
  final int Client_E09920 = 9920;
  final int Client_E09923 = 9923;
  final int Client_E09924 = 9924;
  final int Client_E09925 = 9925;
  final int Client_E09926 = 9926;
  final int Client_E09927 = 9927;
  final int Client_E09928 = 9928;
  final int Client_E09929 = 9929;
  final int Client_E09931 = 9931;
  final int Client_E09932 = 9932;
  final int Client_E09933 = 9933;
  final int Client_E09936 = 9936;
  final int Client_E09937 = 9937;
  final int Client_E09938 = 9938;
  final int Client_E09943 = 9943;
  final int Client_E09944 = 9944;
  final int Client_E09946 = 9946;
  final int Client_E09948 = 9948;
  final int Client_E09949 = 9949;
  final int Client_E09951 = 9951;
  final int Client_E09954 = 9954;
  final int Client_E09955 = 9955;
  final int Client_E09956 = 9956;
  final int Client_E09957 = 9957;
  final int Client_E09958 = 9958;
  final int Client_E09959 = 9959;
  final int Client_E09960 = 9960;
  final int Client_E09961 = 9961;
  final int Client_E09962 = 9962;
  final int Client_E09963 = 9963;
  final int Client_E09964 = 9964;
  final int Client_E09965 = 9965;
  final int Client_E09966 = 9966;
  final int Client_E09967 = 9967;
  final int Client_E09968 = 9968;
  final int Client_E09969 = 9969;
  final int Client_E09970 = 9970;
  final int Client_E09971 = 9971;
  final int Client_E09972 = 9972;
  final int Client_E09974 = 9974;
  final int Client_E09975 = 9975;
  final int Client_E09976 = 9976;
  final int Client_E09978 = 9978;
  final int Client_E09979 = 9979;
  final int Client_E09980 = 9980;
  final int Client_E09981 = 9981;
  final int Client_E09982 = 9982;
  final int Client_E09983 = 9983;
  final int Client_E09985 = 9985;
  final int Client_E09986 = 9986;
  final int Client_E09987 = 9987;
  final int Client_E09988 = 9988;
  final int Client_E09989 = 9989;
  final int Client_E09990 = 9990;
  final int Client_E09991 = 9991;
  final int Client_E09992 = 9992;
  final int Client_E09993 = 9993;
  final int Client_E09994 = 9994;
  final int Client_E09995 = 9995;
  final int Client_E10000 = 10000;
  final int Client_E10001 = 10001;
  final int Client_E10002 = 10002;
  final int Client_E10003 = 10003;
  final int Client_E10004 = 10004;
  final int Client_E10005 = 10005;
  final int Client_E10006 = 10006;
  final int Client_E10007 = 10007;
  final int Client_E10008 = 10008;
  final int Client_E10009 = 10009;
  final int Client_E10010 = 10010;
  final int Client_E10011 = 10011;
  final int Client_E10012 = 10012;
  final int Client_E10013 = 10013;
  final int Client_E10014 = 10014;
  final int Client_E10015 = 10015;
  final int Client_E10016 = 10016;
  final int Client_E10017 = 10017;
  final int Client_E10018 = 10018;
  final int Client_E10019 = 10019;
  final int Client_E10020 = 10020;
  final int Client_E10021 = 10021;
  final int Client_E10022 = 10022;
  final int Client_E10023 = 10023;
  final int Client_E10024 = 10024;
  final int Client_E10025 = 10025;
  final int Client_E10026 = 10026;
  final int Client_E10027 = 10027;
  final int Client_E10028 = 10028;
  final int Client_E10034 = 10034;
  final int Client_E10050 = 10050;
  final int Client_E10051 = 10051;
  final int Client_E10052 = 10052;
  final int Client_E10053 = 10053;
  final int Client_E10054 = 10054;
  final int Client_E10055 = 10055;
  final int Client_E10056 = 10056;
  final int Client_E10057 = 10057;
  final int Client_E10058 = 10058;
  final int Client_E10059 = 10059;
  final int Client_E10060 = 10060;
  final int Client_E10061 = 10061;
  final int Client_E10500 = 10500;
  final int Client_E10501 = 10501;
  final int Client_E10502 = 10502;
  final int Client_E10503 = 10503;
  final int Client_E10504 = 10504;
  final int Client_E10505 = 10505;
  final int Client_E10506 = 10506;
  final int Client_E10507 = 10507;
  final int Client_E10508 = 10508;
  final int Client_E10509 = 10509;
  final int Client_E10510 = 10510;
  final int Client_E10511 = 10511;
  final int Client_E10512 = 10512;
  final int Client_E10513 = 10513;
  final int Client_E10514 = 10514;
  final int Client_E10515 = 10515;
  final int Client_E10516 = 10516;
  final int Client_E10517 = 10517;
  final int Client_E10518 = 10518;
  final int Client_E10519 = 10519;
  final int Client_E10520 = 10520;
  final int Client_E10521 = 10521;
  final int Client_E10522 = 10522;
  final int Client_E10523 = 10523;
  final int Client_E10524 = 10524;
  final int Client_E10528 = 10528;
  final int Client_E10529 = 10529;
  final int Client_E10530 = 10530;
  final int Client_E10531 = 10531;
  final int Client_E10532 = 10532;
  final int Client_E10533 = 10533;
  final int Client_E10534 = 10534;
  final int Client_E10535 = 10535;
  final int Client_E10536 = 10536;
  final int Client_E10538 = 10538;
  final int Client_E10539 = 10539;
  final int Client_E10540 = 10540;
  final int Client_E10541 = 10541;
  final int Client_E10542 = 10542;
  final int Client_E10543 = 10543;
  final int Client_E10544 = 10544;
  final int Client_E10545 = 10545;
  final int Client_E10546 = 10546;
  final int Client_E10547 = 10547;
  final int Client_E10548 = 10548;
  final int Client_E10549 = 10549;
  final int Client_E10550 = 10550;
  final int Client_E10553 = 10553;
  final int Client_E10554 = 10554;
  final int Client_E10555 = 10555;
  final int Client_E10556 = 10556;
  final int Client_E10557 = 10557;
  final int Client_E10558 = 10558;
  final int Client_E10559 = 10559;
  final int Client_E10560 = 10560;
  final int Client_E10561 = 10561;
  final int Client_E10562 = 10562;
  final int Client_E10563 = 10563;
  final int Client_E10564 = 10564;
  final int Client_E10565 = 10565;
  final int Client_E10566 = 10566;
  final int Client_E10567 = 10567;
  final int Client_E10568 = 10568;
  final int Client_E10569 = 10569;
  final int Client_E10570 = 10570;
  final int Client_E10571 = 10571;
  final int Client_E10572 = 10572;
  final int Client_E10573 = 10573;
  final int Client_E10574 = 10574;
  final int Client_E10575 = 10575;
  final int Client_E10576 = 10576;
  final int Client_E10577 = 10577;
  final int Client_E10578 = 10578;
  final int Client_E10579 = 10579;
  final int Client_E10580 = 10580;
  final int Client_E10581 = 10581;
  final int Client_E10582 = 10582;
  final int Client_E10583 = 10583;
  final int Client_E10584 = 10584;
  final int Client_E10585 = 10585;
  final int Client_E10586 = 10586;
  final int Client_E10587 = 10587;
  final int Client_E10588 = 10588;
  final int Client_E10589 = 10589;
  final int Client_E10590 = 10590;
  final int Client_E10591 = 10591;
  final int Client_E10592 = 10592;
  final int Client_E10593 = 10593;
  final int Client_E10594 = 10594;
  final int Client_E10595 = 10595;
  final int Client_E10596 = 10596;
  final int Client_E10597 = 10597;
  final int Client_E10598 = 10598;
  final int Client_E10599 = 10599;
  final int Client_E10600 = 10600;
  final int Client_E10601 = 10601;
  final int Client_E10602 = 10602;
  final int Client_E10603 = 10603;
  final int Client_E10604 = 10604;

    public static final int Client_E10605 = 10605;
    public static final int Client_E10606 = 10606;
    public static final int Client_E10607 = 10607;
    public static final int Client_E10608 = 10608;
    public static final int Client_E10609 = 10609;
    public static final int Client_E10610 = 10610;
    public static final int Client_E10611 = 10611;
    public static final int Client_E10612 = 10612;
    public static final int Client_E10613 = 10613;
    public static final int Client_E10614 = 10614;
    public static final int Client_E10615 = 10615;
    public static final int Client_E10616 = 10616;
    public static final int Client_E10617 = 10617;
    public static final int Client_E10618 = 10618;
    public static final int Client_E10623 = 10623;
    public static final int Client_E10624 = 10624;
    public static final int Client_E10625 = 10625;
    public static final int Client_E10626 = 10626;
    public static final int Client_E10627 = 10627;
    public static final int Client_E10629 = 10629;
    public static final int Client_E10630 = 10630;
    public static final int Client_E10631 = 10631;
    public static final int Client_E10632 = 10632;
    public static final int Client_E10633 = 10633;
    public static final int Client_E10634 = 10634;
    public static final int Client_E10635 = 10635;
    public static final int Client_E10636 = 10636;
    public static final int Client_E10637 = 10637;
    public static final int Client_E10638 = 10638;
    public static final int Client_E10639 = 10639;
    public static final int Client_E10640 = 10640;
    public static final int Client_E10641 = 10641;
    public static final int Client_E10642 = 10642;
    public static final int Client_E10643 = 10643;
    public static final int Client_E10644 = 10644;
    public static final int Client_E10645 = 10645;
    public static final int Client_E10646 = 10646;
    public static final int Client_E10647 = 10647;
    public static final int Client_E10648 = 10648;
    public static final int Client_E10649 = 10649;
    public static final int Client_E10650 = 10650;
    public static final int Client_E10651 = 10651;
    public static final int Client_E10652 = 10652;
    public static final int Client_E10653 = 10653;
    public static final int Client_E10654 = 10654;
    public static final int Client_E10655 = 10655;
    public static final int Client_E10656 = 10656;
    public static final int Client_E10657 = 10657;
    public static final int Client_E10658 = 10658;
    public static final int Client_E10660 = 10660;
    public static final int Client_E10661 = 10661;
    public static final int Client_E10662 = 10662;
    public static final int Client_E10664 = 10664;
    public static final int Client_E10665 = 10665;
    public static final int Client_E10666 = 10666;
    public static final int Client_E10667 = 10667;
    public static final int Client_E10668 = 10668;
    public static final int Client_E10669 = 10669;
    public static final int Client_E10670 = 10670;
    public static final int Client_E10671 = 10671;
    public static final int Client_E10672 = 10672;
    public static final int Client_E10675 = 10675;
    public static final int Client_E10676 = 10676;
    public static final int Client_E10677 = 10677;
    public static final int Client_E10678 = 10678;
    public static final int Client_E10679 = 10679;
    public static final int Client_E10680 = 10680;
    public static final int Client_E10681 = 10681;
    public static final int Client_E10682 = 10682;
    public static final int Client_E10683 = 10683;
    public static final int Client_E10684 = 10684;
    public static final int Client_E10685 = 10685;
    public static final int Client_E10686 = 10686;
    public static final int Client_E10687 = 10687;
    public static final int Client_E10688 = 10688;
    public static final int Client_E10689 = 10689;
    public static final int Client_E10690 = 10690;
    public static final int Client_E10694 = 10694;
    public static final int Client_E10695 = 10695;
    public static final int Client_E10696 = 10696;
    public static final int Client_E10697 = 10697;
    public static final int Client_E10698 = 10698;
    public static final int Client_E10699 = 10699;
    public static final int Client_E10700 = 10700;
    public static final int Client_E10701 = 10701;
    public static final int Client_E10702 = 10702;
    public static final int Client_E10703 = 10703;
    public static final int Client_E10704 = 10704;
    public static final int Client_E10705 = 10705;
    public static final int Client_E10706 = 10706;
    public static final int Client_E10707 = 10707;
    public static final int Client_E10708 = 10708;
    public static final int Client_E10709 = 10709;
    public static final int Client_E10710 = 10710;
    public static final int Client_E10711 = 10711;
    public static final int Client_E10712 = 10712;
    public static final int Client_E10713 = 10713;
    public static final int Client_E10714 = 10714;
    public static final int Client_E10715 = 10715;
    public static final int Client_E10716 = 10716;
    public static final int Client_E10717 = 10717;
    public static final int Client_E10718 = 10718;
    public static final int Client_E10719 = 10719;
    public static final int Client_E10720 = 10720;
    public static final int Client_E10721 = 10721;
    public static final int Client_E10722 = 10722;
    public static final int Client_E10723 = 10723;
    public static final int Client_E10724 = 10724;
    public static final int Client_E10725 = 10725;
    public static final int Client_E10726 = 10726;
    public static final int Client_E10727 = 10727;
    public static final int Client_E10728 = 10728;
    public static final int Client_E10729 = 10729;
    public static final int Client_E10730 = 10730;
    public static final int Client_E10731 = 10731;
    public static final int Client_E10732 = 10732;
    public static final int Client_E10733 = 10733;
    public static final int Client_E10734 = 10734;
    public static final int Client_E10735 = 10735;
    public static final int Client_E10736 = 10736;
    public static final int Client_E10737 = 10737;
    public static final int Client_E10738 = 10738;
    public static final int Client_E10739 = 10739;
    public static final int Client_E10740 = 10740;
    public static final int Client_E10741 = 10741;
    public static final int Client_E10742 = 10742;
    public static final int Client_E10743 = 10743;
    public static final int Client_E10744 = 10744;
    public static final int Client_E10745 = 10745;
    public static final int Client_E10746 = 10746;
    public static final int Client_E10747 = 10747;
    public static final int Client_E10748 = 10748;
    public static final int Client_E10749 = 10749;
    public static final int Client_E10750 = 10750;
    public static final int Client_E10751 = 10751;
    public static final int Client_E10752 = 10752;
    public static final int Client_E10753 = 10753;
    public static final int Client_E10754 = 10754;
    public static final int Client_E10755 = 10755;
    public static final int Client_E10756 = 10756;
    public static final int Client_E10757 = 10757;
    public static final int Client_E10758 = 10758;
    public static final int Client_E10759 = 10759;
    public static final int Client_E10760 = 10760;
    public static final int Client_E10762 = 10762;
    public static final int Client_E10763 = 10763;
    public static final int Client_E10764 = 10764;
    public static final int Client_E10765 = 10765;
    public static final int Client_E10766 = 10766;
    public static final int Client_E10767 = 10767;
    public static final int Client_E10768 = 10768;
    public static final int Client_E10769 = 10769;
    public static final int Client_E10770 = 10770;
    public static final int Client_E10771 = 10771;
    public static final int Client_E10772 = 10772;
    public static final int Client_E10773 = 10773;
    public static final int Client_E10774 = 10774;
    public static final int Client_E10775 = 10775;
    public static final int Client_E10776 = 10776;
    public static final int Client_E10777 = 10777;
    public static final int Client_E10778 = 10778;
    public static final int Client_E10779 = 10779;
    public static final int Client_E10780 = 10780;
    public static final int Client_E10781 = 10781;
    public static final int Client_E10786 = 10786;
    public static final int Client_E10788 = 10788;
    public static final int Client_E10789 = 10789;
    public static final int Client_E10791 = 10791;
    public static final int Client_E10792 = 10792;
    public static final int Client_E10793 = 10793;
    public static final int Client_E10794 = 10794;
    public static final int Client_E10795 = 10795;
    public static final int Client_E10796 = 10796;
    public static final int Client_E10797 = 10797;
    public static final int Client_E10798 = 10798;
    public static final int Client_E10799 = 10799;
    public static final int Client_E10800 = 10800;
    public static final int Client_E10801 = 10801;
    public static final int Client_E10802 = 10802;
    public static final int Client_E10803 = 10803;
    public static final int Client_E10804 = 10804;
    public static final int Client_E10805 = 10805;
    public static final int Client_E10806 = 10806;
    public static final int Client_E10807 = 10807;
    public static final int Client_E10808 = 10808;
    public static final int Client_E10809 = 10809;
    public static final int Client_E10810 = 10810;
    public static final int Client_E10811 = 10811;
    public static final int Client_E10812 = 10812;
    public static final int Client_E10813 = 10813;
    public static final int Client_E10814 = 10814;
    public static final int Client_E10815 = 10815;
    public static final int Client_E10817 = 10817;
    public static final int Client_E10818 = 10818;
    public static final int Client_E10819 = 10819;
    public static final int Client_E10820 = 10820;
    public static final int Client_E10821 = 10821;
    public static final int Client_E10822 = 10822;
    public static final int Client_E10823 = 10823;
    public static final int Client_E10824 = 10824;
    public static final int Client_E10825 = 10825;
    public static final int Client_E10826 = 10826;
    public static final int Client_E10827 = 10827;
    public static final int Client_E10828 = 10828;
    public static final int Client_E10829 = 10829;
    public static final int Client_E10830 = 10830;
    public static final int Client_E10831 = 10831;
    public static final int Client_E10832 = 10832;
    public static final int Client_E10833 = 10833;
    public static final int Client_E10834 = 10834;
    public static final int Client_E10835 = 10835;
    public static final int Client_E10836 = 10836;
    public static final int Client_E10837 = 10837;
    public static final int Client_E10838 = 10838;
    public static final int Client_E10839 = 10839;
    public static final int Client_E10840 = 10840;
    public static final int Client_E10841 = 10841;
    public static final int Client_E10842 = 10842;
    public static final int Client_E10843 = 10843;
    public static final int Client_E10844 = 10844;
    public static final int Client_E10845 = 10845;
    public static final int Client_E10846 = 10846;
    public static final int Client_E10847 = 10847;
    public static final int Client_E10848 = 10848;
    public static final int Client_E10849 = 10849;
    public static final int Client_E10850 = 10850;
    public static final int Client_E10851 = 10851;
    public static final int Client_E10852 = 10852;
    public static final int Client_E10853 = 10853;
    public static final int Client_E10854 = 10854;
    public static final int Client_E10855 = 10855;
    public static final int Client_E10856 = 10856;
    public static final int Client_E10857 = 10857;
    public static final int Client_E10858 = 10858;
    public static final int Client_E10859 = 10859;
    public static final int Client_E10860 = 10860;
    public static final int Client_E10861 = 10861;
    public static final int Client_E10863 = 10863;
    public static final int Client_E10864 = 10864;
    public static final int Client_E10865 = 10865;
    public static final int Client_E10866 = 10866;
    public static final int Client_E10867 = 10867;
    public static final int Client_E10868 = 10868;
    public static final int Client_E10869 = 10869;
    public static final int Client_E10870 = 10870;
    public static final int Client_E10871 = 10871;
    public static final int Client_E10872 = 10872;
    public static final int Client_E10873 = 10873;
    public static final int Client_E10874 = 10874;
    public static final int Client_E10875 = 10875;
    public static final int Client_E10876 = 10876;
    public static final int Client_E10877 = 10877;
    public static final int Client_E10878 = 10878;
    public static final int Client_E10879 = 10879;
    public static final int Client_E10880 = 10880;
    public static final int Client_E10881 = 10881;
    public static final int Client_E10882 = 10882;
    public static final int Client_E10883 = 10883;
    public static final int Client_E10884 = 10884;
    public static final int Client_E10885 = 10885;
    public static final int Client_E10886 = 10886;
    public static final int Client_E10887 = 10887;
    public static final int Client_E10888 = 10888;
    public static final int Client_E10889 = 10889;
    public static final int Client_E10890 = 10890;
    public static final int Client_E10891 = 10891;
    public static final int Client_E10892 = 10892;
    public static final int Client_E10893 = 10893;
    public static final int Client_E10894 = 10894;
    public static final int Client_E10895 = 10895;
    public static final int Client_E10896 = 10896;
    public static final int Client_E10897 = 10897;
    public static final int Client_E10898 = 10898;
    public static final int Client_E10899 = 10899;
    public static final int Client_E10900 = 10900;
    public static final int Client_E10901 = 10901;
    public static final int Client_E10902 = 10902;
    public static final int Client_E10903 = 10903;
    public static final int Client_E10904 = 10904;
    public static final int Client_E10905 = 10905;
    public static final int Client_E10906 = 10906;
    public static final int Client_E10907 = 10907;
    public static final int Client_E10908 = 10908;
    public static final int Client_E10909 = 10909;
    public static final int Client_E10910 = 10910;
    public static final int Client_E10911 = 10911;
    public static final int Client_E10912 = 10912;
    public static final int Client_E10913 = 10913;
    public static final int Client_E10914 = 10914;
    public static final int Client_E10915 = 10915;
    public static final int Client_E10916 = 10916;
    public static final int Client_E10917 = 10917;
    public static final int Client_E10918 = 10918;
    public static final int Client_E10919 = 10919;
    public static final int Client_E10920 = 10920;
    public static final int Client_E10921 = 10921;
    public static final int Client_E10922 = 10922;
    public static final int Client_E10923 = 10923;
    public static final int Client_E10924 = 10924;
    public static final int Client_E10925 = 10925;
    public static final int Client_E10926 = 10926;
    public static final int Client_E10927 = 10927;
    public static final int Client_E10928 = 10928;
    public static final int Client_E10929 = 10929;
    public static final int Client_E10930 = 10930;
    public static final int Client_E10931 = 10931;
    public static final int Client_E10932 = 10932;
    public static final int Client_E10933 = 10933;
    public static final int Client_E10934 = 10934;
    public static final int Client_E10935 = 10935;
    public static final int Client_E10936 = 10936;
    public static final int Client_E10937 = 10937;
    public static final int Client_E10938 = 10938;
    public static final int Client_E10939 = 10939;
    public static final int Client_E10941 = 10941;
    public static final int Client_E10943 = 10943;
    public static final int Client_E10945 = 10945;
    public static final int Client_E10946 = 10946;
    public static final int Client_E10947 = 10947;
    public static final int Client_E10948 = 10948;
    public static final int Client_E10949 = 10949;
    public static final int Client_E10950 = 10950;
    public static final int Client_E10951 = 10951;
    public static final int Client_E10952 = 10952;
    public static final int Client_E10953 = 10953;
    public static final int Client_E10954 = 10954;
    public static final int Client_E10955 = 10955;
    public static final int Client_E10956 = 10956;
    public static final int Client_E10957 = 10957;
    public static final int Client_E10958 = 10958;
    public static final int Client_E10959 = 10959;
    public static final int Client_E10960 = 10960;

    public static final int Client_E10962 = 10962;
    public static final int Client_E10963 = 10963;
    public static final int Client_E10969 = 10969;
    public static final int Client_E10970 = 10970;
    public static final int Client_E10971 = 10971;
    public static final int Client_E10972 = 10972;
    public static final int Client_E10973 = 10973;
    public static final int Client_E10974 = 10974;
    public static final int Client_E10975 = 10975;
    public static final int Client_E10976 = 10976;
    public static final int Client_E10977 = 10977;
    public static final int Client_E10978 = 10978;
    public static final int Client_E10979 = 10979;
    public static final int Client_E10980 = 10980;
    public static final int Client_E10981 = 10981;
    public static final int Client_E10982 = 10982;
    public static final int Client_E10983 = 10983;
    public static final int Client_E10985 = 10985;
    public static final int Client_E10986 = 10986;
    public static final int Client_E10987 = 10987;
    public static final int Client_E10988 = 10988;
    public static final int Client_E10989 = 10989;
    public static final int Client_E10990 = 10990;
    public static final int Client_E10992 = 10992;
    public static final int Client_E10994 = 10994;
    public static final int Client_E10995 = 10995;
    public static final int Client_E10996 = 10996;
    public static final int Client_E10997 = 10997;
    public static final int Client_E10998 = 10998;
    public static final int Client_E10999 = 10999;
    public static final int Client_E11000 = 11000;
    public static final int Client_E11001 = 11001;
    public static final int Client_E11004 = 11004;
    public static final int Client_E11005 = 11005;
    public static final int Client_E11006 = 11006;
    public static final int Client_E11007 = 11007;
    public static final int Client_E11008 = 11008;
    public static final int Client_E11009 = 11009;
    public static final int Client_E11010 = 11010;
    public static final int Client_E11011 = 11011;
    public static final int Client_E11012 = 11012;
    public static final int Client_E11013 = 11013;
    public static final int Client_E11014 = 11014;
    public static final int Client_E11015 = 11015;
    public static final int Client_E11016 = 11016;
    public static final int Client_E11017 = 11017;
    public static final int Client_E11018 = 11018;
    public static final int Client_E11019 = 11019;
    public static final int Client_E11020 = 11020;
    public static final int Client_E11021 = 11021;
    public static final int Client_E11022 = 11022;
    public static final int Client_E11023 = 11023;
    public static final int Client_E11024 = 11024;
    public static final int Client_E11025 = 11025;
    public static final int Client_E11026 = 11026;
    public static final int Client_E11027 = 11027;
    public static final int Client_E11028 = 11028;
    public static final int Client_E11029 = 11029;
    public static final int Client_E11030 = 11030;
    public static final int Client_E11031 = 11031;
    public static final int Client_E11032 = 11032;
    public static final int Client_E11033 = 11033;
    public static final int Client_E11034 = 11034;
    public static final int Client_E11035 = 11035;
    public static final int Client_E11036 = 11036;
    public static final int Client_E11037 = 11037;
    public static final int Client_E11038 = 11038;
    public static final int Client_E11039 = 11039;
    public static final int Client_E11040 = 11040;
    public static final int Client_E11042 = 11042;
    public static final int Client_E11043 = 11043;
    public static final int Client_E11045 = 11045;
    public static final int Client_E11046 = 11046;
    public static final int Client_E11047 = 11047;
    public static final int Client_E11048 = 11048;
    public static final int Client_E11049 = 11049;
    public static final int Client_E11050 = 11050;
    public static final int Client_E11051 = 11051;
    public static final int Client_E11054 = 11054;

    public static final int Client_E11075 = 11075;

    public static final int Client_E11076 = 11076;
    public static final int Client_E11077 = 11077;
    public static final int Client_E11078 = 11078;
    public static final int Client_E11079 = 11079;
    public static final int Client_E11082 = 11082;
    public static final int Client_E11083 = 11083;
    public static final int Client_E11084 = 11084;
    public static final int Client_E11085 = 11085;
    public static final int Client_E11086 = 11086;

    public static final int Client_E11087 = 11087;
    public static final int Client_E11088 = 11088;
    public static final int Client_E11089 = 11089;
    public static final int Client_E11090 = 11090;
    public static final int Client_E11091 = 11091;
    public static final int Client_E11092 = 11092;
    public static final int Client_E11093 = 11093;
    public static final int Client_E11094 = 11094;
    public static final int Client_E11095 = 11095;

    public static final int Client_E11096 = 11096;
    public static final int Client_E11097 = 11097;
    public static final int Client_E11103 = 11103;
    public static final int Client_E11110 = 11110;
    public static final int Client_E11111 = 11111;
    public static final int Client_E11114 = 11114;
    public static final int Client_E11115 = 11115;
    public static final int Client_E11116 = 11116;
    public static final int Client_E11117 = 11117;
    public static final int Client_E11118 = 11118;
    public static final int Client_E11119 = 11119;
    public static final int Client_E11120 = 11120;
    public static final int Client_E11121 = 11121;
    public static final int Client_E11122 = 11122;
    public static final int Client_E11123 = 11123;
    public static final int Client_E11124 = 11124;
    public static final int Client_E11125 = 11125;
    public static final int Client_E11126 = 11126;
    public static final int Client_E11127 = 11127;
    public static final int Client_E11128 = 11128;
    public static final int Client_E11129 = 11129;
    public static final int Client_E11130 = 11130;
    public static final int Client_E11131 = 11131;
    public static final int Client_E11132 = 11132;
    public static final int Client_E11133 = 11133;
    public static final int Client_E11134 = 11134;
    public static final int Client_E11135 = 11135;
    public static final int Client_E11136 = 11136;
    public static final int Client_E11137 = 11137;
    public static final int Client_E11138 = 11138;
    public static final int Client_E11139 = 11139;
    public static final int Client_E11140 = 11140;
    public static final int Client_E11141 = 11141;
    public static final int Client_E11142 = 11142;
    public static final int Client_E11143 = 11143;
    public static final int Client_E11144 = 11144;
    public static final int Client_E11146 = 11146;
    public static final int Client_E11145 = 11145;
    public static final int Client_E11148 = 11148;
    public static final int Client_E11149 = 11149;
    public static final int Client_E11150 = 11150;
    public static final int Client_E11151 = 11151;
    public static final int Client_E11152 = 11152;
    public static final int Client_E11153 = 11153;
    public static final int Client_E11154 = 11154;
    public static final int Client_E11155 = 11155;
    public static final int Client_E11156 = 11156;
    public static final int Client_E11157 = 11157;
    public static final int Client_E11158 = 11158;
    public static final int Client_E11159 = 11159;
    public static final int Client_E11160 = 11160;
    public static final int Client_E11161 = 11161;
    public static final int Client_E11162 = 11162;
    public static final int Client_E11163 = 11163;
    public static final int Client_E11164 = 11164;
    public static final int Client_E11165 = 11165;
    public static final int Client_E11166 = 11166;
    public static final int Client_E11167 = 11167;
    public static final int Client_E11168 = 11168;
    public static final int Client_E11169 = 11169;
    public static final int Client_E11170 = 11170;
    public static final int Client_E11171 = 11171;
    public static final int Client_E11172 = 11172;
    public static final int Client_E11173 = 11173;
    public static final int Client_E11174 = 11174;
    public static final int Client_E11175 = 11175;
    public static final int Client_E11176 = 11176;
    public static final int Client_E11177 = 11177;
    public static final int Client_E11179 = 11179;
    public static final int Client_E11180 = 11180;
    public static final int Client_E11181 = 11181;
    public static final int Client_E11182 = 11182;
    public static final int Client_E11183 = 11183;
    public static final int Client_E11184 = 11184;
    public static final int Client_E11185 = 11185;
    public static final int Client_E11186 = 11186;
    public static final int Client_E11187 = 11187;
    public static final int Client_E11188 = 11188;
    public static final int Client_E11189 = 11189;
    public static final int Client_E11190 = 11190;
    public static final int Client_E11191 = 11191;
    public static final int Client_E11192 = 11192;
    public static final int Client_E11193 = 11193;
    public static final int Client_E11194 = 11194;
    public static final int Client_E11195 = 11195;
    public static final int Client_E11196 = 11196;
    public static final int Client_E11197 = 11197;
    public static final int Client_E11198 = 11198;
    public static final int Client_E11199 = 11199;
    public static final int Client_E11200 = 11200;
    public static final int Client_E11201 = 11201;
    public static final int Client_E11202 = 11202;
    public static final int Client_E11203 = 11203;
    public static final int Client_E11204 = 11204;
    public static final int Client_E11205 = 11205;
    public static final int Client_E11206 = 11206;
    public static final int Client_E11207 = 11207;
    public static final int Client_E11208 = 11208;
    public static final int Client_E11209 = 11209;
    public static final int Client_E11210 = 11210;
    public static final int Client_E11211 = 11211;
    public static final int Client_E11212 = 11212;
    public static final int Client_E11213 = 11213;
    public static final int Client_E11214 = 11214;
    public static final int Client_E11215 = 11215;
    public static final int Client_E11216 = 11216;
    public static final int Client_E11217 = 11217;
    public static final int Client_E11218 = 11218;
    public static final int Client_E11219 = 11219;
    public static final int Client_E11220 = 11220;
    public static final int Client_E11221 = 11221;
    public static final int Client_E11222 = 11222;
    public static final int Client_E11223 = 11223;
    public static final int Client_E11224 = 11224;
    public static final int Client_E11225 = 11225;
    public static final int Client_E11226 = 11226;
    public static final int Client_E11227 = 11227;
    public static final int Client_E11228 = 11228;
    public static final int Client_E11229 = 11229;
    public static final int Client_E11230 = 11230;
    public static final int Client_E11231 = 11231;
    public static final int Client_E11232 = 11232;
    public static final int Client_E11233 = 11233;
    public static final int Client_E11234 = 11234;
    public static final int Client_E11235 = 11235;
    public static final int Client_E11236 = 11236;
    public static final int Client_E11237 = 11237;
    public static final int Client_E11238 = 11238;
    public static final int Client_E11239 = 11239;
    public static final int Client_E11240 = 11240;
    public static final int Client_E11241 = 11241;
    public static final int Client_E11242 = 11242;
    public static final int Client_E11243 = 11243;
    public static final int Client_E11244 = 11244;
    public static final int Client_E11245 = 11245;
    public static final int Client_E11246 = 11246;
    public static final int Client_E11247 = 11247;
    public static final int Client_E11248 = 11248;
    public static final int Client_E11249 = 11249;
    public static final int Client_E11250 = 11250;
    public static final int Client_E11251 = 11251;
    public static final int Client_E11252 = 11252;
    public static final int Client_E11253 = 11253;
    public static final int Client_E11254 = 11254;
    public static final int Client_E11255 = 11255;
    public static final int Client_E11256 = 11256;
    public static final int Client_E11257 = 11257;
    public static final int Client_E11258 = 11258;
    public static final int Client_E11259 = 11259;
    public static final int Client_E11261 = 11261;
    public static final int Client_E11263 = 11263;
    public static final int Client_E11264 = 11264;
    public static final int Client_E11269 = 11269;
    public static final int Client_E11270 = 11270;
    public static final int Client_E11271 = 11271;
    public static final int Client_E11276 = 11276;
    public static final int Client_E11277 = 11277;
    public static final int Client_E11278 = 11278;
    public static final int Client_E11279 = 11279;
    public static final int Client_E11280 = 11280;
    public static final int Client_E11281 = 11281;
    public static final int Client_E11282 = 11282;
    public static final int Client_E11283 = 11283;
    public static final int Client_E11284 = 11284;
    public static final int Client_E11285 = 11285;
    public static final int Client_E11286 = 11286;
    public static final int Client_E11287 = 11287;
    public static final int Client_E11288 = 11288;
    public static final int Client_E11289 = 11289;
    public static final int Client_E11290 = 11290;
    public static final int Client_E11291 = 11291;
    public static final int Client_E11292 = 11292;
    public static final int Client_E11293 = 11293;
    public static final int Client_E11294 = 11294;
    public static final int Client_E11295 = 11295;
    public static final int Client_E11296 = 11296;
    public static final int Client_E11297 = 11297;

    public static final int Client_E11298 = 11298;
    public static final int Client_E11299 = 11299;
    public static final int Client_E11300 = 11300;
    public static final int Client_E11301 = 11301;
    public static final int Client_E11302 = 11302;
    public static final int Client_E11303 = 11303;
    public static final int Client_E11304 = 11304;
    public static final int Client_E11305 = 11305;
    public static final int Client_E11306 = 11306;
    public static final int Client_E11307 = 11307;
    public static final int Client_E11308 = 11308;
    public static final int Client_E11309 = 11309;

  /*****      CLIENT      *****/

  public static final int Client_E11310 = 11310;
  public static final int Client_E11311 = 11311;
  public static final int Client_E11312 = 11312;
  public static final int Client_E11313 = 11313;
  public static final int Client_E11314 = 11314;
  public static final int Client_E11315 = 11315;
  public static final int Client_E11316 = 11316;
  public static final int Client_E11317 = 11317;
  public static final int Client_E11318 = 11318;
  public static final int Client_E11319 = 11319;
  public static final int Client_E11320 = 11320;
  public static final int Client_E11321 = 11321;
  public static final int Client_E11322 = 11322;
  public static final int Client_E11323 = 11323;
  public static final int Client_E11324 = 11324;
  public static final int Client_E11325 = 11325;
  public static final int Client_E11326 = 11326;
  public static final int Client_E11327 = 11327;
  public static final int Client_E11328 = 11328;
  public static final int Client_E11329 = 11329;
  public static final int Client_E11330 = 11330;
  public static final int Client_E11331 = 11331;
  public static final int Client_E11332 = 11332;
  public static final int Client_E11333 = 11333;
  public static final int Client_E11334 = 11334;
  public static final int Client_E11338 = 11338;
  public static final int Client_E11339 = 11339;
  public static final int Client_E11340 = 11340;
  public static final int Client_E11341 = 11341;
  public static final int Client_E11342 = 11342;
  public static final int Client_E11343 = 11343;
  public static final int Client_E11344 = 11344;
  public static final int Client_E11345 = 11345;
  public static final int Client_E11346 = 11346;
  public static final int Client_E11347 = 11347;
  public static final int Client_E11348 = 11348;
  public static final int Client_E11349 = 11349;
  public static final int Client_E11350 = 11350;
  public static final int Client_E11351 = 11351;
  public static final int Client_E11352 = 11352;
  public static final int Client_E11353 = 11353;
  public static final int Client_E11354 = 11354;
  public static final int Client_E11355 = 11355;
  public static final int Client_E11356 = 11356;
  public static final int Client_E11357 = 11357;
  public static final int Client_E11358 = 11358;
  public static final int Client_E11359 = 11359;
  public static final int Client_E11360 = 11360;
  public static final int Client_E11361 = 11361;
  public static final int Client_E11362 = 11362;
  public static final int Client_E11363 = 11363;
  public static final int Client_E11364 = 11364;
  public static final int Client_E11365 = 11365;
  public static final int Client_E11366 = 11366;
  public static final int Client_E11367 = 11367;
  public static final int Client_E11368 = 11368;
  public static final int Client_E11369 = 11369;
  public static final int Client_E11370 = 11370;
  public static final int Client_E11371 = 11371;
  public static final int Client_E11372 = 11372;
  public static final int Client_E11373 = 11373;
  public static final int Client_E11374 = 11374;
  public static final int Client_E11375 = 11375;
  public static final int Client_E11377 = 11377;
  public static final int Client_E11378 = 11378;
  public static final int Client_E11380 = 11380;
  public static final int Client_E11381 = 11381;
  public static final int Client_E11382 = 11382;
  public static final int Client_E11383 = 11383;
  public static final int Client_E11384 = 11384;
  public static final int Client_E11385 = 11385;
  public static final int Client_E11386 = 11386;
  public static final int Client_E11387 = 11387;
  public static final int Client_E11388 = 11388;
  public static final int Client_E11389 = 11389;
  public static final int Client_E11390 = 11390;
  public static final int Client_E11391 = 11391;
  public static final int Client_E11392 = 11392;
  public static final int Client_E11393 = 11393;
  public static final int Client_E11394 = 11394;
  public static final int Client_E11395 = 11395;
  public static final int Client_E11396 = 11396;
  public static final int Client_E11397 = 11397;
  public static final int Client_E11398 = 11398;
  public static final int Client_E11399 = 11399;
  public static final int Client_E11400 = 11400;
  public static final int Client_E11401 = 11401;
  public static final int Client_E11402 = 11402;
  public static final int Client_E11403 = 11403;
  public static final int Client_E11404 = 11404;
  public static final int Client_E11405 = 11405;
  public static final int Client_E11406 = 11406;
  public static final int Client_E11407 = 11407;
  public static final int Client_E11408 = 11408;
  public static final int Client_E11409 = 11409;
  public static final int Client_E11410 = 11410;
  public static final int Client_E11411 = 11411;
  public static final int Client_E11426 = 11426;
  public static final int Client_E11427 = 11427;
  public static final int Client_E11428 = 11428;
  public static final int Client_E11429 = 11429;
  public static final int Client_E11430 = 11430;
  public static final int Client_E11431 = 11431;
  public static final int Client_E11432 = 11432;
  public static final int Client_E11433 = 11433;
  public static final int Client_E11434 = 11434;
  public static final int Client_E11435 = 11435;
  public static final int Client_E11436 = 11436;
  public static final int Client_E11437 = 11437;
  public static final int Client_E11438 = 11438;
  public static final int Client_E11439 = 11439;
  public static final int Client_E11441 = 11441;
  public static final int Client_E11442 = 11442;
  public static final int Client_E11443 = 11443;
  public static final int Client_E11444 = 11444;
  public static final int Client_E11445 = 11445;
  public static final int Client_E11446 = 11446;
  public static final int Client_E11447 = 11447;
  public static final int Client_E11449 = 11449;
  public static final int Client_E11450 = 11450;
  public static final int Client_E11451 = 11451;
  public static final int Client_E11452 = 11452;
  public static final int Client_E11453 = 11453;
  public static final int Client_E11454 = 11454;
  public static final int Client_E11455 = 11455;
  public static final int Client_E11456 = 11456;
  public static final int Client_E11457 = 11457;
  public static final int Client_E11458 = 11458;
  public static final int Client_E11459 = 11459;
  public static final int Client_E11460 = 11460;
  public static final int Client_E11461 = 11461;
  public static final int Client_E11462 = 11462;
  public static final int Client_E11463 = 11463;
  public static final int Client_E11464 = 11464;
  public static final int Client_E11465 = 11465;
  public static final int Client_E11466 = 11466;
  public static final int Client_E11467 = 11467;
  public static final int Client_E11468 = 11468;
  public static final int Client_E11469 = 11469;
  public static final int Client_E11470 = 11470;
  public static final int Client_E11471 = 11471;
  public static final int Client_E11472 = 11472;
  public static final int Client_E11473 = 11473;
  public static final int Client_E11474 = 11474;
  public static final int Client_E11475 = 11475;
  public static final int Client_E11476 = 11476;
  public static final int Client_E11477 = 11477;
  public static final int Client_E11478 = 11478;
  public static final int Client_E11479 = 11479;
  public static final int Client_E11480 = 11480;
  public static final int Client_E11487 = 11487;
  public static final int Client_E11488 = 11488;
  public static final int Client_E11489 = 11489;
  public static final int Client_E11490 = 11490;
  public static final int Client_E11491 = 11491;
  public static final int Client_E11492 = 11492;
  public static final int Client_E11493 = 11493;
  public static final int Client_E11494 = 11494;
  public static final int Client_E11496 = 11496;
  public static final int Client_E11497 = 11497;
  public static final int Client_E11500 = 11500;
  public static final int Client_E11501 = 11501;
  public static final int Client_E11502 = 11502;
  public static final int Client_E11503 = 11503;
  public static final int Client_E11504 = 11504;
  public static final int Client_E11505 = 11505;
  public static final int Client_E11506 = 11506;
  public static final int Client_E11507 = 11507;
  public static final int Client_E11508 = 11508;
  public static final int Client_E11509 = 11509;
  public static final int Client_E11510 = 11510;
  public static final int Client_E11511 = 11511;
  public static final int Client_E11512 = 11512;
  public static final int Client_E11513 = 11513;
  public static final int Client_E11514 = 11514;
  public static final int Client_E11555 = 11555;
  public static final int Client_E11573 = 11573;
  public static final int Client_E11574 = 11574;
  public static final int Client_E11578 = 11578;
  public static final int Client_E11580 = 11580;
  public static final int Client_E11587 = 11587;
  public static final int Client_E11589 = 11589;
  public static final int Client_E11590 = 11590;
  public static final int Client_E11591 = 11591;
  public static final int Client_E11592 = 11592;
  public static final int Client_E11593 = 11593;
  public static final int Client_E11594 = 11594;
  public static final int Client_E11596 = 11596;
  public static final int Client_E11597 = 11597;
  public static final int Client_E11598 = 11598;
  public static final int Client_E11599 = 11599;
  public static final int Client_E11600 = 11600;
  public static final int Client_E11602 = 11602;
  public static final int Client_E11603 = 11603;
  public static final int Client_E11605 = 11605;
  public static final int Client_E11606 = 11606;
  public static final int Client_E11608 = 11608;
  public static final int Client_E11609 = 11609;
  public static final int Client_E11610 = 11610;
  public static final int Client_E11611 = 11611;
  public static final int Client_E11612 = 11612;
  public static final int Client_E11613 = 11613;
  public static final int Client_E11614 = 11614;
  public static final int Client_E11615 = 11615;
  public static final int Client_E11616 = 11616;
  public static final int Client_E11617 = 11617;
  public static final int Client_E11618 = 11618;
  public static final int Client_E11619 = 11619;
  public static final int Client_E11620 = 11620;
  public static final int Client_E11621 = 11621;
  public static final int Client_E11622 = 11622;
  public static final int Client_E11623 = 11623;
  public static final int Client_E11624 = 11624;
  public static final int Client_E11625 = 11625;
  public static final int Client_E11626 = 11626;
  public static final int Client_E11627 = 11627;
  public static final int Client_E11628 = 11628;
  public static final int Client_E11629 = 11629;
  public static final int Client_E11630 = 11630;
  public static final int Client_E11631 = 11631;
  public static final int Client_E11632 = 11632;
  public static final int Client_E11633 = 11633;
  public static final int Client_E11634 = 11634;
  public static final int Client_E11635 = 11635;
  public static final int Client_E11636 = 11636;
  public static final int Client_E11637 = 11637;
  public static final int Client_E11638 = 11638;
  public static final int Client_E11639 = 11639;
  public static final int Client_E11640 = 11640;
  public static final int Client_E11641 = 11641;
  public static final int Client_E11642 = 11642;
  public static final int Client_E11643 = 11643;
  public static final int Client_E11644 = 11644;
  public static final int Client_E11645 = 11645;
  public static final int Client_E11646 = 11646;
  public static final int Client_E11647 = 11647;
  public static final int Client_E11648 = 11648;
  public static final int Client_E11649 = 11649;
  public static final int Client_E11650 = 11650;
  public static final int Client_E11651 = 11651;
  public static final int Client_E11652 = 11652;
  public static final int Client_E11653 = 11653;
  public static final int Client_E11654 = 11654;
  public static final int Client_E11655 = 11655;
  public static final int Client_E11656 = 11656;
  public static final int Client_E11657 = 11657;
  public static final int Client_E11658 = 11658;
  public static final int Client_E11659 = 11659;
  public static final int Client_E11660 = 11660;
  public static final int Client_E11661 = 11661;
  public static final int Client_E11662 = 11662;
  public static final int Client_E11663 = 11663;
  public static final int Client_E11664 = 11664;
  public static final int Client_E11665 = 11665;
  public static final int Client_E11666 = 11666;
  public static final int Client_E11667 = 11667;
  public static final int Client_E11668 = 11668;
  public static final int Client_E11669 = 11669;
  public static final int Client_E11670 = 11670;
  public static final int Client_E11671 = 11671;
  public static final int Client_E11672 = 11672;
  public static final int Client_E11673 = 11673;
  public static final int Client_E11674 = 11674;
  public static final int Client_E11675 = 11675;
  public static final int Client_E11676 = 11676;
  public static final int Client_E11677 = 11677;
  public static final int Client_E11678 = 11678;
  public static final int Client_E11679 = 11679;
  public static final int Client_E11680 = 11680;
  public static final int Client_E11681 = 11681;
  public static final int Client_E11682 = 11682;
  public static final int Client_E11683 = 11683;
  public static final int Client_E11684 = 11684;
  public static final int Client_E11685 = 11685;
  public static final int Client_E11686 = 11686;
  public static final int Client_E11687 = 11687;
  public static final int Client_E11688 = 11688;
  public static final int Client_E11689 = 11689;
  public static final int Client_E11690 = 11690;
  public static final int Client_E11691 = 11691;
  public static final int Client_E11692 = 11692;
  public static final int Client_E11693 = 11693;
  public static final int Client_E11694 = 11694;
  public static final int Client_E11695 = 11695;
  public static final int Client_E11696 = 11696;
  public static final int Client_E11697 = 11697;
  public static final int Client_E11700 = 11700;
  public static final int Client_E11701 = 11701;
  public static final int Client_E11702 = 11702;
  public static final int Client_E11703 = 11703;
  public static final int Client_E11704 = 11704;
  public static final int Client_E11705 = 11705;
  public static final int Client_E11706 = 11706;
  public static final int Client_E11707 = 11707;
  public static final int Client_E11708 = 11708;
  public static final int Client_E11709 = 11709;
  public static final int Client_E11710 = 11710;
  public static final int Client_E11711 = 11711;
  public static final int Client_E11712 = 11712;
  public static final int Client_E11713 = 11713;
  public static final int Client_E11715 = 11715;
  public static final int Client_E11716 = 11716;
  public static final int Client_E11717 = 11717;
  public static final int Client_E11718 = 11718;
  public static final int Client_E11719 = 11719;
  public static final int Client_E11720 = 11720;
  public static final int Client_E11721 = 11721;
  public static final int Client_E11722 = 11722;
  public static final int Client_E11723 = 11723;
  public static final int Client_E11724 = 11724;
  public static final int Client_E11725 = 11725;
  public static final int Client_E11726 = 11726;
  public static final int Client_E11727 = 11727;
  public static final int Client_E11728 = 11728;
  public static final int Client_E11729 = 11729;
  public static final int Client_E11732 = 11732;
  public static final int Client_E11733 = 11733;
  public static final int Client_E11734 = 11734;
  public static final int Client_E11735 = 11735;
  public static final int Client_E11736 = 11736;
  public static final int Client_E11737 = 11737;
  public static final int Client_E11739 = 11739;
  public static final int Client_E11740 = 11740;
  public static final int Client_E11741 = 11741;
  public static final int Client_E11742 = 11742;
  public static final int Client_E11743 = 11743;
  public static final int Client_E11744 = 11744;
  public static final int Client_E11745 = 11745;
  public static final int Client_E11746 = 11746;
  public static final int Client_E11747 = 11747;
  public static final int Client_E11759 = 11759;
  public static final int Client_E11762 = 11762;
  public static final int Client_E11763 = 11763;
  public static final int Client_E11764 = 11764;
  public static final int Client_E11765 = 11765;
  public static final int Client_E11766 = 11766;
  public static final int Client_E11779 = 11779;
  public static final int Client_E11903 = 11903;
  public static final int Client_E11904 = 11904;
  public static final int Client_E11905 = 11905;
  public static final int Client_E11908 = 11908;
  public static final int Client_E11911 = 11911;
  public static final int Client_E11912 = 11912;
  public static final int Client_E11913 = 11913;
  public static final int Client_E11915 = 11915;
  public static final int Client_E11916 = 11916;
  public static final int Client_E11918 = 11918;
  public static final int Client_E11919 = 11919;
  public static final int Client_E11921 = 11921;
  public static final int Client_E11929 = 11929;
  public static final int Client_E11930 = 11930;
  public static final int Client_E11932 = 11932;
  public static final int Client_E11933 = 11933;
  public static final int Client_E11935 = 11935;
  public static final int Client_E11936 = 11936;
  public static final int Client_E11937 = 11937;
  public static final int Client_E11939 = 11939;
  public static final int Client_E11940 = 11940;
  public static final int Client_E11941 = 11941;
  public static final int Client_E11942 = 11942;
  public static final int Client_E11943 = 11943;
  public static final int Client_E11944 = 11944;
  public static final int Client_E11947 = 11947;
  public static final int Client_E11948 = 11948;
  public static final int Client_E11950 = 11950;
  public static final int Client_E11952 = 11952;
  public static final int Client_E11953 = 11953;
  public static final int Client_E11954 = 11954;
  public static final int Client_E11955 = 11955;
  public static final int Client_E11956 = 11956;
  public static final int Client_E11957 = 11957;
  public static final int Client_E11958 = 11958;
  public static final int Client_E11959 = 11959;
  public static final int Client_E11960 = 11960;
  public static final int Client_E11961 = 11961;
  public static final int Client_E11962 = 11962;
  public static final int Client_E11963 = 11963;
  public static final int Client_E11964 = 11964;
  public static final int Client_E11965 = 11965;
  public static final int Client_E11966 = 11966;
  public static final int Client_E11967 = 11967;
  public static final int Client_E11968 = 11968;
  public static final int Client_E11969 = 11969;
  public static final int Client_E11970 = 11970;
  public static final int Client_E11971 = 11971;
  public static final int Client_E11972 = 11972;
  public static final int Client_E11973 = 11973;
  public static final int Client_E11974 = 11974;
  public static final int Client_E11975 = 11975;
  public static final int Client_E11976 = 11976;
  public static final int Client_E11978 = 11978;
  public static final int Client_E11979 = 11979;
  public static final int Client_E11980 = 11980;
  public static final int Client_E11981 = 11981;
  public static final int Client_E11982 = 11982;
  public static final int Client_E11983 = 11983;
  public static final int Client_E11984 = 11984;
  public static final int Client_E11985 = 11985;
  public static final int Client_E11986 = 11986;
  public static final int Client_E11987 = 11987;
  public static final int Client_E11988 = 11988;
  public static final int Client_E11989 = 11989;
  public static final int Client_E11991 = 11991;
  public static final int Client_E12002 = 12002;
  public static final int Client_E12003 = 12003;
  public static final int Client_E12004 = 12004;
  public static final int Client_E12005 = 12005;
  public static final int Client_E12006 = 12006;
  public static final int Client_E12007 = 12007;
  public static final int Client_E12008 = 12008;
  public static final int Client_E12009 = 12009;
  public static final int Client_E12010 = 12010;
  public static final int Client_E12011 = 12011;
  public static final int Client_E12012 = 12012;
  public static final int Client_E12013 = 12013;
  public static final int Client_E12014 = 12014;
  public static final int Client_E12015 = 12015;
  public static final int Client_E12016 = 12016;
  public static final int Client_E12018 = 12018;
  public static final int Client_E12020 = 12020;
  public static final int Client_E12023 = 12023;
  public static final int Client_E12025 = 12025;
  public static final int Client_E12029 = 12029;
  public static final int Client_E12030 = 12030;
  public static final int Client_E12031 = 12031;
  public static final int Client_E12032 = 12032;
  public static final int Client_E12034 = 12034;
  public static final int Client_E12036 = 12036;
  public static final int Client_E12041 = 12041;
  public static final int Client_E12042 = 12042;
  public static final int Client_E12043 = 12043;
  public static final int Client_E12044 = 12044;
  public static final int Client_E12045 = 12045;
  public static final int Client_E12046 = 12046;
  public static final int Client_E12047 = 12047;
  public static final int Client_E12048 = 12048;
  public static final int Client_E12056 = 12056;
  public static final int Client_E12057 = 12057;
  public static final int Client_E12060 = 12060;
  public static final int Client_E12062 = 12062;
  public static final int Client_E12063 = 12063;
  public static final int Client_E12064 = 12064;
  public static final int Client_E12066 = 12066;
  public static final int Client_E12069 = 12069;
  public static final int Client_E12070 = 12070;
  public static final int Client_E12071 = 12071;
  public static final int Client_E12072 = 12072;
  public static final int Client_E12073 = 12073;
  public static final int Client_E12074 = 12074;
  public static final int Client_E12075 = 12075;
  public static final int Client_E12076 = 12076;
  public static final int Client_E12077 = 12077;
  public static final int Client_E12078 = 12078;
  public static final int Client_E12079 = 12079;
  public static final int Client_E12081 = 12081;
  public static final int Client_E12092 = 12092;
  public static final int Client_E12094 = 12094;
  public static final int Client_E12096 = 12096;
  public static final int Client_E12097 = 12097;
  public static final int Client_E12098 = 12098;
  public static final int Client_E12099 = 12099;
  public static final int Client_E12100 = 12100;
  public static final int Client_E12101 = 12101;
  public static final int Client_E12102 = 12102;
  public static final int Client_E12103 = 12103;
  public static final int Client_E12104 = 12104;
  public static final int Client_E12105 = 12105;
  public static final int Client_E12106 = 12106;
  public static final int Client_E12107 = 12107;
  public static final int Client_E12108 = 12108;
  public static final int Client_E12109 = 12109;
  public static final int Client_E12110 = 12110;
  public static final int Client_E12111 = 12111;
  public static final int Client_E12112 = 12112;
  public static final int Client_E12113 = 12113;
  public static final int Client_E12114 = 12114;
  public static final int Client_E12115 = 12115;
  public static final int Client_E12116 = 12116;
  public static final int Client_E12117 = 12117;
  public static final int Client_E12118 = 12118;
  public static final int Client_E12119 = 12119;
  public static final int Client_E12120 = 12120;
  public static final int Client_E12121 = 12121;
  public static final int Client_E12122 = 12122;
  public static final int Client_E12123 = 12123;
  public static final int Client_E12124 = 12124;
  public static final int Client_E12126 = 12126;
  public static final int Client_E12127 = 12127;
  public static final int Client_E12128 = 12128;
  public static final int Client_E12129 = 12129;
  public static final int Client_E12130 = 12130;
  public static final int Client_E12131 = 12131;
  public static final int Client_E12132 = 12132;
  public static final int Client_E12133 = 12133;
  public static final int Client_E12134 = 12134;
  public static final int Client_E12135 = 12135;
  public static final int Client_E12136 = 12136;
  public static final int Client_E12138 = 12138;
  public static final int Client_E12139 = 12139;
  public static final int Client_E12140 = 12140;
  public static final int Client_E12141 = 12141;
  public static final int Client_E12142 = 12142;
  public static final int Client_E12143 = 12143;
  public static final int Client_E12144 = 12144;
  public static final int Client_E12145 = 12145;
  public static final int Client_E12146 = 12146;
  public static final int Client_E12147 = 12147;
  public static final int Client_E12148 = 12148;
  public static final int Client_E12149 = 12149;
  public static final int Client_E12150 = 12150;
  public static final int Client_E12151 = 12151;
  public static final int Client_E12152 = 12152;
  public static final int Client_E12165 = 12165;
  public static final int Client_E12166 = 12166;
  public static final int Client_E12170 = 12170;
  public static final int Client_E12173 = 12173;
  public static final int Client_E12174 = 12174;
  public static final int Client_E12175 = 12175;
  public static final int Client_E12176 = 12176;
  public static final int Client_E12177 = 12177;
  public static final int Client_E12181 = 12181;
  public static final int Client_E12182 = 12182;
  public static final int Client_E12183 = 12183;
  public static final int Client_E12184 = 12184;
  public static final int Client_E12185 = 12185;
  public static final int Client_E12186 = 12186;
  public static final int Client_E12187 = 12187;
  public static final int Client_E12189 = 12189;
  public static final int Client_E12191 = 12191;
  public static final int Client_E12192 = 12192;
  public static final int Client_E12193 = 12193;
  public static final int Client_E12194 = 12194;
  public static final int Client_E12195 = 12195;
  public static final int Client_E12196 = 12196;
  public static final int Client_E12197 = 12197;
  public static final int Client_E12198 = 12198;
  public static final int Client_E12199 = 12199;
  public static final int Client_E12200 = 12200;
  public static final int Client_E12201 = 12201;
  public static final int Client_E12202 = 12202;
  public static final int Client_E12203 = 12203;
  public static final int Client_E12204 = 12204;
  public static final int Client_E12205 = 12205;
  public static final int Client_E12206 = 12206;
  public static final int Client_E12207 = 12207;
  public static final int Client_E12208 = 12208;
  public static final int Client_E12209 = 12209;
  public static final int Client_E12210 = 12210;
  public static final int Client_E12211 = 12211;
  public static final int Client_E12212 = 12212;
  public static final int Client_E12213 = 12213;
  public static final int Client_E12214 = 12214;
  public static final int Client_E12216 = 12216;
  public static final int Client_E12217 = 12217;
  public static final int Client_E12221 = 12221;
  public static final int Client_E12222 = 12222;
  public static final int Client_E12223 = 12223;
  public static final int Client_E12224 = 12224;
  public static final int Client_E12225 = 12225;
  public static final int Client_E12226 = 12226;
  public static final int Client_E12227 = 12227;
  public static final int Client_E12228 = 12228;
  public static final int Client_E12229 = 12229;
  public static final int Client_E12230 = 12230;
  public static final int Client_E12231 = 12231;
  public static final int Client_E12232 = 12232;
  public static final int Client_E12233 = 12233;
  public static final int Client_E12235 = 12235;
  public static final int Client_E12237 = 12237;
  public static final int Client_E12238 = 12238;
  public static final int Client_E12239 = 12239;
  public static final int Client_E12240 = 12240;
  public static final int Client_E12241 = 12241;
  public static final int Client_E12242 = 12242;
  public static final int Client_E12243 = 12243;
  public static final int Client_E12244 = 12244;
  public static final int Client_E12245 = 12245;
  public static final int Client_E12246 = 12246;
  public static final int Client_E12247 = 12247;
  public static final int Client_E12248 = 12248;
  public static final int Client_E12249 = 12249;
  public static final int Client_E12250 = 12250;
  public static final int Client_E12257 = 12257;
  public static final int Client_E12258 = 12258;
  public static final int Client_E12259 = 12259;
  public static final int Client_E12260 = 12260;
  public static final int Client_E12263 = 12263;
  public static final int Client_E12264 = 12264;
  public static final int Client_E12266 = 12266;
  public static final int Client_E12269 = 12269;
  public static final int Client_E12270 = 12270;
  public static final int Client_E12271 = 12271;
  public static final int Client_E12272 = 12272;
  public static final int Client_E12273 = 12273;
  public static final int Client_E12274 = 12274;
  public static final int Client_E12275 = 12275;
  public static final int Client_E12276 = 12276;
  public static final int Client_E12277 = 12277;
  public static final int Client_E12278 = 12278;
  public static final int Client_E12279 = 12279;
  public static final int Client_E12280 = 12280;
  public static final int Client_E12281 = 12281;
  public static final int Client_E12282 = 12282;
  public static final int Client_E12283 = 12283;
  public static final int Client_E12284 = 12284;
  public static final int Client_E12285 = 12285;
  public static final int Client_E12286 = 12286;
  public static final int Client_E12287 = 12287;
  public static final int Client_E12288 = 12288;
  public static final int Client_E12289 = 12289;
  public static final int Client_E12290 = 12290;
  public static final int Client_E12291 = 12291;
  public static final int Client_E12292 = 12292;
  public static final int Client_E12293 = 12293;
  public static final int Client_E12294 = 12294;
  public static final int Client_E12295 = 12295;
  public static final int Client_E12296 = 12296;
  public static final int Client_E12297 = 12297;
  public static final int Client_E12299 = 12299;

    /**
     * Integer constants that map client event names to their numeric event codes.
     */
	
	public static final int Client_E12301 = 12301;
	public static final int Client_E12302 = 12302;
	public static final int Client_E12303 = 12303;
	public static final int Client_E12304 = 12304;
	public static final int Client_E12305 = 12305;
	public static final int Client_E12306 = 12306;
	public static final int Client_E12307 = 12307;
	public static final int Client_E12308 = 12308;
	public static final int Client_E12309 = 12309;
	public static final int Client_E12310 = 12310;
	public static final int Client_E12311 = 12311;
	public static final int Client_E12315 = 12315;
	public static final int Client_E12316 = 12316;
	public static final int Client_E12317 = 12317;
	public static final int Client_E12318 = 12318;
	public static final int Client_E12319 = 12319;
	public static final int Client_E12320 = 12320;
	public static final int Client_E12321 = 12321;
	public static final int Client_E12322 = 12322;
	public static final int Client_E12323 = 12323;
	public static final int Client_E12324 = 12324;
	public static final int Client_E12326 = 12326;
	public static final int Client_E12327 = 12327;
	public static final int Client_E12330 = 12330;
	public static final int Client_E12333 = 12333;
	public static final int Client_E12335 = 12335;
	public static final int Client_E12336 = 12336;
	public static final int Client_E12337 = 12337;
	public static final int Client_E12339 = 12339;
	public static final int Client_E12340 = 12340;
	public static final int Client_E12341 = 12341;
	public static final int Client_E12342 = 12342;
	public static final int Client_E12343 = 12343;
	public static final int Client_E12344 = 12344;
	public static final int Client_E12345 = 12345;
	public static final int Client_E12346 = 12346;
	public static final int Client_E12347 = 12347;
	public static final int Client_E12350 = 12350;
	public static final int Client_E12351 = 12351;
	public static final int Client_E12352 = 12352;
	public static final int Client_E12353 = 12353;
	public static final int Client_E12354 = 12354;
	public static final int Client_E12355 = 12355;
	public static final int Client_E12356 = 12356;
	public static final int Client_E12357 = 12357;
	public static final int Client_E12358 = 12358;
	public static final int Client_E12359 = 12359;
	public static final int Client_E12361 = 12361;
	public static final int Client_E12362 = 12362;
	public static final int Client_E12363 = 12363;
	public static final int Client_E12364 = 12364;
	public static final int Client_E12365 = 12365;
	public static final int Client_E12366 = 12366;
	public static final int Client_E12368 = 12368;
	public static final int Client_E12369 = 12369;
	public static final int Client_E12377 = 12377;
	public static final int Client_E12378 = 12378;
	public static final int Client_E12379 = 12379;
	public static final int Client_E12380 = 12380;
	public static final int Client_E12381 = 12381;
	public static final int Client_E12382 = 12382;
	public static final int Client_E12383 = 12383;
	public static final int Client_E12384 = 12384;
	public static final int Client_E12385 = 12385;
	public static final int Client_E12386 = 12386;
	public static final int Client_E12387 = 12387;
	public static final int Client_E12388 = 12388;
	public static final int Client_E12389 = 12389;
	public static final int Client_E12390 = 12390;
	public static final int Client_E12392 = 12392;
	public static final int Client_E12393 = 12393;
	public static final int Client_E12394 = 12394;
	public static final int Client_E12395 = 12395;
	public static final int Client_E12396 = 12396;
	public static final int Client_E12397 = 12397;
	public static final int Client_E12398 = 12398;
	public static final int Client_E12399 = 12399;
	public static final int Client_E12400 = 12400;
	public static final int Client_E12401 = 12401;
	public static final int Client_E12402 = 12402;
	public static final int Client_E12403 = 12403;
	public static final int Client_E12404 = 12404;
	public static final int Client_E12405 = 12405;
	public static final int Client_E12406 = 12406;
	public static final int Client_E12407 = 12407;
	public static final int Client_E12408 = 12408;
	public static final int Client_E12409 = 12409;
	public static final int Client_E12410 = 12410;
	public static final int Client_E12411 = 12411;
	public static final int Client_E12412 = 12412;
	public static final int Client_E12413 = 12413;
	public static final int Client_E12414 = 12414;
	public static final int Client_E12415 = 12415;
	public static final int Client_E12416 = 12416;
	public static final int Client_E12417 = 12417;
	public static final int Client_E12418 = 12418;
	public static final int Client_E12419 = 12419;
	public static final int Client_E12420 = 12420;
	public static final int Client_E12421 = 12421;
	public static final int Client_E12422 = 12422;
	public static final int Client_E12423 = 12423;
	public static final int Client_E12424 = 12424;
	public static final int Client_E12425 = 12425;
	public static final int Client_E12426 = 12426;
	public static final int Client_E12427 = 12427;
	public static final int Client_E12428 = 12428;
	public static final int Client_E12429 = 12429;
	public static final int Client_E12430 = 12430;
	public static final int Client_E12431 = 12431;
	public static final int Client_E12432 = 12432;
	public static final int Client_E12433 = 12433;
	public static final int Client_E12434 = 12434;
	public static final int Client_E12435 = 12435;
	public static final int Client_E12436 = 12436;
	public static final int Client_E12437 = 12437;
	public static final int Client_E12438 = 12438;
	public static final int Client_E12439 = 12439;
	public static final int Client_E12440 = 12440;
	public static final int Client_E12441 = 12441;
	public static final int Client_E12442 = 12442;
	public static final int Client_E12443 = 12443;
	public static final int Client_E12444 = 12444;
	public static final int Client_E12446 = 12446;
	public static final int Client_E12447 = 12447;
	public static final int Client_E12448 = 12448;
	public static final int Client_E12450 = 12450;
	public static final int Client_E12451 = 12451;
	public static final int Client_E12452 = 12452;
	public static final int Client_E12453 = 12453;
	public static final int Client_E12455 = 12455;
	public static final int Client_E12456 = 12456;
	public static final int Client_E12461 = 12461;
	public static final int Client_E12462 = 12462;
	public static final int Client_E12473 = 12473;
	public static final int Client_E12474 = 12474;
	public static final int Client_E12475 = 12475;
	public static final int Client_E12476 = 12476;
	public static final int Client_E12477 = 12477;
	public static final int Client_E12480 = 12480;
	public static final int Client_E12481 = 12481;
	public static final int Client_E12482 = 12482;
	public static final int Client_E12483 = 12483;
	public static final int Client_E12484 = 12484;
	public static final int Client_E12485 = 12485;
	public static final int Client_E12486 = 12486;
	public static final int Client_E12487 = 12487;
	public static final int Client_E12488 = 12488;
	public static final int Client_E12489 = 12489;
	public static final int Client_E12490 = 12490;
	public static final int Client_E12494 = 12494;
	public static final int Client_E12499 = 12499;
	public static final int Client_E12500 = 12500;
	public static final int Client_E12501 = 12501;
	public static final int Client_E12502 = 12502;
	public static final int Client_E12503 = 12503;
	public static final int Client_E12504 = 12504;
	public static final int Client_E12505 = 12505;
	public static final int Client_E12506 = 12506;
	public static final int Client_E12507 = 12507;
	public static final int Client_E12508 = 12508;
	public static final int Client_E12509 = 12509;
	public static final int Client_E12510 = 12510;
	public static final int Client_E12511 = 12511;
	public static final int Client_E12512 = 12512;
	public static final int Client_E12513 = 12513;
	public static final int Client_E12514 = 12514;
	public static final int Client_E12515 = 12515;
	public static final int Client_E12516 = 12516;
	public static final int Client_E12523 = 12523;
	public static final int Client_E12524 = 12524;
	public static final int Client_E12525 = 12525;
	public static final int Client_E12526 = 12526;
	public static final int Client_E12527 = 12527;
	public static final int Client_E12528 = 12528;
	public static final int Client_E12529 = 12529;
	public static final int Client_E12530 = 12530;
	public static final int Client_E12531 = 12531;
	public static final int Client_E12532 = 12532;
	public static final int Client_E12533 = 12533;
	public static final int Client_E12534 = 12534;
	public static final int Client_E12535 = 12535;
	public static final int Client_E12536 = 12536;
	public static final int Client_E12537 = 12537;
	public static final int Client_E12538 = 12538;
	public static final int Client_E12539 = 12539;
	public static final int Client_E12540 = 12540;
	public static final int Client_E12541 = 12541;
	public static final int Client_E12542 = 12542;
	public static final int Client_E12543 = 12543;
	public static final int Client_E12544 = 12544;
	public static final int Client_E12545 = 12545;
	public static final int Client_E12546 = 12546;
	public static final int Client_E12547 = 12547;
	public static final int Client_E12548 = 12548;
	public static final int Client_E12549 = 12549;
	public static final int Client_E12550 = 12550;
	public static final int Client_E12551 = 12551;
	public static final int Client_E12552 = 12552;
	public static final int Client_E12553 = 12553;
	public static final int Client_E12554 = 12554;
	public static final int Client_E12556 = 12556;
	public static final int Client_E12557 = 12557;
	public static final int Client_E12558 = 12558;
	public static final int Client_E12559 = 12559;
	public static final int Client_E12560 = 12560;
	public static final int Client_E12561 = 12561;
	public static final int Client_E12562 = 12562;
	public static final int Client_E12563 = 12563;
	public static final int Client_E12564 = 12564;
	public static final int Client_E12565 = 12565;
	public static final int Client_E12567 = 12567;
	public static final int Client_E12568 = 12568;
	public static final int Client_E12569 = 12569;
	public static final int Client_E12570 = 12570;
	public static final int Client_E12571 = 12571;
	public static final int Client_E12572 = 12572;
	public static final int Client_E12573 = 12573;
	public static final int Client_E12574 = 12574;
	public static final int Client_E12575 = 12575;
	public static final int Client_E12576 = 12576;
	public static final int Client_E12577 = 12577;
	public static final int Client_E12578 = 12578;
	public static final int Client_E12579 = 12579;
	public static final int Client_E12580 = 12580;
	public static final int Client_E12581 = 12581;
	public static final int Client_E12582 = 12582;
	public static final int Client_E12583 = 12583;
	public static final int Client_E12585 = 12585;
	public static final int Client_E12586 = 12586;
	public static final int Client_E12587 = 12587;
	public static final int Client_E12588 = 12588;
	public static final int Client_E12589 = 12589;
	public static final int Client_E12590 = 12590;
	public static final int Client_E12591 = 12591;
	public static final int Client_E12592 = 12592;
	public static final int Client_E12593 = 12593;
	public static final int Client_E12599 = 12599;
	public static final int Client_E12600 = 12600;
	public static final int Client_E12601 = 12601;
	public static final int Client_E12603 = 12603;
	public static final int Client_E12604 = 12604;
	public static final int Client_E12605 = 12605;
	public static final int Client_E12606 = 12606;
	public static final int Client_E12607 = 12607;
	public static final int Client_E12608 = 12608;
	public static final int Client_E12609 = 12609;
	public static final int Client_E12610 = 12610;
	public static final int Client_E12611 = 12611;
	public static final int Client_E12612 = 12612;
	public static final int Client_E12613 = 12613;
	public static final int Client_E12614 = 12614;
	public static final int Client_E12615 = 12615;
	public static final int Client_E12616 = 12616;
	public static final int Client_E12617 = 12617;
	public static final int Client_E12618 = 12618;
	public static final int Client_E12619 = 12619;
	public static final int Client_E12620 = 12620;
	public static final int Client_E12621 = 12621;
	public static final int Client_E12622 = 12622;
	public static final int Client_E12623 = 12623;
	public static final int Client_E12624 = 12624;
	public static final int Client_E12625 = 12625;
	public static final int Client_E12626 = 12626;
	public static final int Client_E12627 = 12627;
	public static final int Client_E12628 = 12628;
	public static final int Client_E12629 = 12629;
	public static final int Client_E12630 = 12630;
	public static final int Client_E12631 = 12631;
	public static final int Client_E12632 = 12632;
	public static final int Client_E12633 = 12633;
	public static final int Client_E12634 = 12634;
	public static final int Client_E12635 = 12635;
	public static final int Client_E12636 = 12636;
	public static final int Client_E12637 = 12637;
	public static final int Client_E12638 = 12638;
	public static final int Client_E12639 = 12639;
	public static final int Client_E12640 = 12640;
	public static final int Client_E12641 = 12641;
	public static final int Client_E12642 = 12642;
	public static final int Client_E12643 = 12643;
	public static final int Client_E12644 = 12644;
	public static final int Client_E12645 = 12645;
	public static final int Client_E12646 = 12646;
	public static final int Client_E12647 = 12647;
	public static final int Client_E12649 = 12649;
	public static final int Client_E12652 = 12652;
	public static final int Client_E12653 = 12653;
	public static final int Client_E12654 = 12654;
	public static final int Client_E12655 = 12655;
	public static final int Client_E12656 = 12656;
	public static final int Client_E12657 = 12657;
	public static final int Client_E12658 = 12658;
	public static final int Client_E12659 = 12659;
	public static final int Client_E12660 = 12660;
	public static final int Client_E12661 = 12661;
	public static final int Client_E12662 = 12662;
	public static final int Client_E12664 = 12664;
	public static final int Client_E12665 = 12665;
	public static final int Client_E12667 = 12667;
	public static final int Client_E12668 = 12668;
	public static final int Client_E12669 = 12669;
	public static final int Client_E12670 = 12670;
	public static final int Client_E12671 = 12671;
	public static final int Client_E12672 = 12672;
	public static final int Client_E12673 = 12673;
	public static final int Client_E12674 = 12674;
	public static final int Client_E12675 = 12675;
	public static final int Client_E12676 = 12676;
	public static final int Client_E12677 = 12677;
	public static final int Client_E12678 = 12678;
	public static final int Client_E12679 = 12679;
	public static final int Client_E12680 = 12680;
	public static final int Client_E12682 = 12682;
	public static final int Client_E12683 = 12683;
	public static final int Client_E12684 = 12684;
	public static final int Client_E12685 = 12685;
	public static final int Client_E12686 = 12686;
	public static final int Client_E12687 = 12687;
	public static final int Client_E12688 = 12688;
	public static final int Client_E12689 = 12689;
	public static final int Client_E12691 = 12691;
	public static final int Client_E12692 = 12692;
	public static final int Client_E12693 = 12693;
	public static final int Client_E12694 = 12694;
	public static final int Client_E12695 = 12695;
	public static final int Client_E12696 = 12696;
	public static final int Client_E12697 = 12697;
	public static final int Client_E12698 = 12698;
	public static final int Client_E12700 = 12700;
	public static final int Client_E12702 = 12702;
	public static final int Client_E12703 = 12703;
	public static final int Client_E12704 = 12704;
	public static final int Client_E12705 = 12705;
	public static final int Client_E12706 = 12706;
	public static final int Client_E12708 = 12708;
	public static final int Client_E12709 = 12709;
	public static final int Client_E12710 = 12710;
	public static final int Client_E12711 = 12711;
	public static final int Client_E12712 = 12712;
	public static final int Client_E12713 = 12713;
	public static final int Client_E12714 = 12714;
	public static final int Client_E12716 = 12716;
	public static final int Client_E12717 = 12717;
	public static final int Client_E12718 = 12718;
	public static final int Client_E12719 = 12719;
	public static final int Client_E12721 = 12721;
	public static final int Client_E12723 = 12723;
	public static final int Client_E12724 = 12724;
	public static final int Client_E12725 = 12725;
	public static final int Client_E12726 = 12726;
	public static final int Client_E12733 = 12733;
	public static final int Client_E12734 = 12734;
	public static final int Client_E12735 = 12735;
	public static final int Client_E12736 = 12736;
	public static final int Client_E12737 = 12737;
	public static final int Client_E12738 = 12738;
	public static final int Client_E12739 = 12739;
	public static final int Client_E12740 = 12740;
	public static final int Client_E12741 = 12741;
	public static final int Client_E12742 = 12742;
	public static final int Client_E12743 = 12743;
	public static final int Client_E12744 = 12744;
	public static final int Client_E12745 = 12745;
	public static final int Client_E12746 = 12746;
	public static final int Client_E12747 = 12747;
	public static final int Client_E12748 = 12748;
	public static final int Client_E12749 = 12749;
	public static final int Client_E12752 = 12752;
	public static final int Client_E12753 = 12753;
	public static final int Client_E12754 = 12754;
	public static final int Client_E12755 = 12755;
	public static final int Client_E12756 = 12756;
	public static final int Client_E12757 = 12757;
	public static final int Client_E12758 = 12758;
	public static final int Client_E12759 = 12759;
	public static final int Client_E12760 = 12760;
	public static final int Client_E12761 = 12761;
	public static final int Client_E12762 = 12762;
	public static final int Client_E12763 = 12763;
	public static final int Client_E12764 = 12764;
	public static final int Client_E12765 = 12765;
	public static final int Client_E12766 = 12766;
	public static final int Client_E12767 = 12767;
	public static final int Client_E12768 = 12768;
	public static final int Client_E12769 = 12769;
	public static final int Client_E12770 = 12770;
	public static final int Client_E12771 = 12771;
	public static final int Client_E12772 = 12772;
	public static final int Client_E12773 = 12773;
	public static final int Client_E12774 = 12774;
	public static final int Client_E12818 = 12818;
	public static final int Client_E12830 = 12830;
	public static final int Client_E12832 = 12832;
	public static final int Client_E12904 = 12904;
	public static final int Client_E12905 = 12905;
	
	public static final int Client_E12945 = 12945;
	public static final int Client_E12946 = 12946;
	public static final int Client_E12947 = 12947;
	public static final int Client_E12948 = 12948;
	public static final int Client_E12949 = 12949;
	public static final int Client_E12950 = 12950;
	public static final int Client_E12951 = 12951;
	public static final int Client_E12952 = 12952;
	public static final int Client_E12953 = 12953;
	public static final int Client_E12954 = 12954;
	public static final int Client_E12955 = 12955;
	public static final int Client_E12956 = 12956;
	public static final int Client_E12957 = 12957;
	public static final int Client_E12958 = 12958;
	public static final int Client_E12959 = 12959;
	public static final int Client_E12960 = 12960;
	public static final int Client_E12961 = 12961;
	public static final int Client_E12962 = 12962;
	public static final int Client_E12963 = 12963;
	public static final int Client_E12964 = 12964;
	public static final int Client_E12965 = 12965;
	public static final int Client_E12966 = 12966;
	public static final int Client_E12967 = 12967;
	public static final int Client_E12968 = 12968;
	public static final int Client_E12969 = 12969;
	public static final int Client_E12970 = 12970;
	public static final int Client_E12971 = 12971;
	public static final int Client_E12972 = 12972;
	public static final int Client_E12973 = 12973;
	public static final int Client_E12974 = 12974;
	public static final int Client_E12975 = 12975;
	public static final int Client_E12976 = 12976;
	public static final int Client_E12977 = 12977;
	public static final int Client_E12978 = 12978;
	public static final int Client_E12979 = 12979;
	public static final int Client_E12980 = 12980;
	public static final int Client_E12981 = 12981;
	public static final int Client_E12982 = 12982;
	public static final int Client_E12983 = 12983;
	public static final int Client_E12984 = 12984;
	public static final int Client_E12985 = 12985;
	public static final int Client_E12986 = 12986;
	public static final int Client_E12988 = 12988;
	public static final int Client_E12990 = 12990;
	public static final int Client_E12991 = 12991;
	public static final int Client_E12992 = 12992;
	public static final int Client_E12994 = 12994;
	public static final int Client_E12995 = 12995;
	public static final int Client_E12996 = 12996;
	public static final int Client_E12998 = 12998;
	public static final int Client_E12999 = 12999;
	
	public static final int Client_E13000 = 13000;
	public static final int Client_E13002 = 13002;
	public static final int Client_E13003 = 13003;
	public static final int Client_E13011 = 13011;
	public static final int Client_E13012 = 13012;
	public static final int Client_E13013 = 13013;
	
	public static final int Client_E13014 = 13014;
	public static final int Client_E13015 = 13015;
	public static final int Client_E13016 = 13016;
	public static final int Client_E13017 = 13017;
	public static final int Client_E13018 = 13018;
	public static final int Client_E13019 = 13019;
	public static final int Client_E13020 = 13020;
	public static final int Client_E13021 = 13021;
	public static final int Client_E13022 = 13022;
	public static final int Client_E13023 = 13023;
	public static final int Client_E13024 = 13024;
	public static final int Client_E13025 = 13025;
	public static final int Client_E13026 = 13026;
	public static final int Client_E13027 = 13027;
	public static final int Client_E13028 = 13028;
	public static final int Client_E13029 = 13029;
	public static final int Client_E13030 = 13030;
	public static final int Client_E13031 = 13031;
	public static final int Client_E13032 = 13032;
	public static final int Client_E13033 = 13033;
	public static final int Client_E13034 = 13034;
	public static final int Client_E13035 = 13035;
	public static final int Client_E13036 = 13036;
	public static final int Client_E13037 = 13037;
	public static final int Client_E13038 = 13038;
	public static final int Client_E13040 = 13040;
	public static final int Client_E13041 = 13041;
	public static final int Client_E13042 = 13042;
	public static final int Client_E13043 = 13043;
	public static final int Client_E13044 = 13044;
	public static final int Client_E13045 = 13045;
	public static final int Client_E13046 = 13046;
	public static final int Client_E13047 = 13047;
	public static final int Client_E13049 = 13049;
	public static final int Client_E13050 = 13050;
	public static final int Client_E13052 = 13052;
	public static final int Client_E13053 = 13053;
	public static final int Client_E13054 = 13054;
	public static final int Client_E13055 = 13055;
	public static final int Client_E13057 = 13057;
	public static final int Client_E13058 = 13058;
	public static final int Client_E13059 = 13059;
	public static final int Client_E13060 = 13060;
	public static final int Client_E13061 = 13061;
	public static final int Client_E13062 = 13062;
	public static final int Client_E13063 = 13063;
	public static final int Client_E13064 = 13064;
	public static final int Client_E13065 = 13065;
	public static final int Client_E13066 = 13066;
	public static final int Client_E13067 = 13067;
	public static final int Client_E13068 = 13068;
	public static final int Client_E13069 = 13069;
	
	public static final int Client_E13070 = 13070;
	public static final int Client_E13071 = 13071;
	public static final int Client_E13072 = 13072;
	public static final int Client_E13073 = 13073;
	public static final int Client_E13074 = 13074;
	public static final int Client_E13075 = 13075;
	public static final int Client_E13076 = 13076;
	public static final int Client_E13077 = 13077;
	public static final int Client_E13078 = 13078;
	public static final int Client_E13080 = 13080;
	public static final int Client_E13081 = 13081;
	public static final int Client_E13085 = 13085;
	public static final int Client_E13086 = 13086;
	public static final int Client_E13087 = 13087;
	public static final int Client_E13088 = 13088;
	public static final int Client_E13089 = 13089;
	public static final int Client_E13090 = 13090;
	public static final int Client_E13091 = 13091;
	
	public static final int Client_E13092 = 13092;
	public static final int Client_E13093 = 13093;
	public static final int Client_E13094 = 13094;
	public static final int Client_E13095 = 13095;
	public static final int Client_E13096 = 13096;
	public static final int Client_E13100 = 13100;
	public static final int Client_E13101 = 13101;
	public static final int Client_E13102 = 13102;
	public static final int Client_E13103 = 13103;
	public static final int Client_E13104 = 13104;
	public static final int Client_E13105 = 13105;
	public static final int Client_E13106 = 13106;
	public static final int Client_E13107 = 13107;
	public static final int Client_E13108 = 13108;
	public static final int Client_E13109 = 13109;
	public static final int Client_E13110 = 13110;
	public static final int Client_E13111 = 13111;
	public static final int Client_E13112 = 13112;
	public static final int Client_E13113 = 13113;
	public static final int Client_E13114 = 13114;
	public static final int Client_E13115 = 13115;
	public static final int Client_E13116 = 13116;
	public static final int Client_E13117 = 13117;
	public static final int Client_E13118 = 13118;
	public static final int Client_E13119 = 13119;
	public static final int Client_E13120 = 13120;
	public static final int Client_E13121 = 13121;
	public static final int Client_E13122 = 13122;
	public static final int Client_E13123 = 13123;
	public static final int Client_E13124 = 13124;
	public static final int Client_E13126 = 13126;
	public static final int Client_E13127 = 13127;
	public static final int Client_E13128 = 13128;
	public static final int Client_E13129 = 13129;
	public static final int Client_E13142 = 13142;
	public static final int Client_E13143 = 13143;
	public static final int Client_E13144 = 13144;
	
	public static final int Client_E13159 = 13159;
	public static final int Client_E13160 = 13160;
	public static final int Client_E13161 = 13161;
	public static final int Client_E13162 = 13162;
	public static final int Client_E13163 = 13163;
	public static final int Client_E13164 = 13164;
	public static final int Client_E13165 = 13165;
	public static final int Client_E13166 = 13166;
	public static final int Client_E13167 = 13167;
	public static final int Client_E13168 = 13168;
	public static final int Client_E13169 = 13169;
	
	public static final int Client_E13170 = 13170;
	public static final int Client_E13171 = 13171;
	public static final int Client_E13172 = 13172;
	public static final int Client_E13173 = 13173;
	public static final int Client_E13174 = 13174;
	public static final int Client_E13175 = 13175;
	public static final int Client_E13176 = 13176;
	public static final int Client_E13177 = 13177;
	public static final int Client_E13178 = 13178;
	public static final int Client_E13179 = 13179;
	public static final int Client_E13180 = 13180;
	public static final int Client_E13181 = 13181;
	public static final int Client_E13182 = 13182;
	public static final int Client_E13183 = 13183;
	public static final int Client_E13184 = 13184;
	public static final int Client_E13185 = 13185;
	public static final int Client_E13186 = 13186;
	public static final int Client_E13187 = 13187;
	public static final int Client_E13188 = 13188;
	public static final int Client_E13189 = 13189;

	public static final int Client_E13190 = 13190;
	public static final int Client_E13191 = 13191;
	public static final int Client_E13192 = 13192;
	public static final int Client_E13193 = 13193;
	public static final int Client_E13194 = 13194;
	public static final int Client_E13195 = 13195;
	public static final int Client_E13196 = 13196;
	public static final int Client_E13197 = 13197;
	public static final int Client_E13198 = 13198;
	public static final int Client_E13199 = 13199;
	
	public static final int Client_E13200 = 13200;
	public static final int Client_E13201 = 13201;
	public static final int Client_E13202 = 13202;
	public static final int Client_E13203 = 13203;
	public static final int Client_E13204 = 13204;
	public static final int Client_E13205 = 13205;
	public static final int Client_E13207 = 13207;
	public static final int Client_E13208 = 13208;
	public static final int Client_E13209 = 13209;

	public static final int Client_E13210 = 13210;
	public static final int Client_E13211 = 13211;
	public static final int Client_E13212 = 13212;
	public static final int Client_E13213 = 13213;
	public static final int Client_E13214 = 13214;
	public static final int Client_E13215 = 13215;
	public static final int Client_E13216 = 13216;
	public static final int Client_E13217 = 13217;
	public static final int Client_E13218 = 13218;
	public static final int Client_E13219 = 13219;

    // Client event codes.
    public final static int Client_E13220 = 0X33A4;
    public final static int Client_E13221 = 0X33A5;
    public final static int Client_E13222 = 0X33A6;
    public final static int Client_E13223 = 0X33A7;
    public final static int Client_E13224 = 0X33A8;
    public final static int Client_E13225 = 0X33A9;
    public final static int Client_E13226 = 0X33AA;
    public final static int Client_E13227 = 0X33AB;
    public final static int Client_E13228 = 0X33AC;
    public final static int Client_E13232 = 0X33B0;
    public final static int Client_E13233 = 0X33B1;
    public final static int Client_E13234 = 0X33B2;
    public final static int Client_E13235 = 0X33B3;
    public final static int Client_E13236 = 0X33B4;
    public final static int Client_E13237 = 0X33B5;
    public final static int Client_E13238 = 0X33B6;
    public final static int Client_E13239 = 0X33B7;
    public final static int Client_E13240 = 0X33B8;
    public final static int Client_E13241 = 0X33B9;
    public final static int Client_E13242 = 0X33BA;
    public final static int Client_E13243 = 0X33BB;
    public final static int Client_E13244 = 0X33BC;
    public final static int Client_E13245 = 0X33BD;
    public final static int Client_E13246 = 0X33BE;
    public final static int Client_E13247 = 0X33BF;
    public final static int Client_E13248 = 0X33C0;
    public final static int Client_E13249 = 0X33C1;
    public final static int Client_E13250 = 0X33C2;
    public final static int Client_E13251 = 0X33C3;
    public final static int Client_E13252 = 0X33C4;
    public final static int Client_E13253 = 0X33C5;
    public final static int Client_E13254 = 0X33C6;
    public final static int Client_E13255 = 0X33C7;
    public final static int Client_E13256 = 0X33C8;
    public final static int Client_E13257 = 0X33C9;
    public final static int Client_E13258 = 0X33CA;
    public final static int Client_E13259 = 0X33CB;
    public final static int Client_E13260 = 0X33CC;
    public final static int Client_E13261 = 0X33CD;
    public final static int Client_E13263 = 0X33CF;
    public final static int Client_E13264 = 0X33D0;
    public final static int Client_E13265 = 0X33D1;
    public final static int Client_E13266 = 0X33D2;
    public final static int Client_E13267 = 0X33D3;
    public final static int Client_E13268 = 0X33D4;
    public final static int Client_E13269 = 0X33D5;
    public final static int Client_E13270 = 0X33D6;
    public final static int Client_E13271 = 0X33D7;
    public final static int Client_E13272 = 0X33D8;
    public final static int Client_E13273 = 0X33D9;
    public final static int Client_E13274 = 0X33DA;
    public final static int Client_E13275 = 0X33DB;
    public final static int Client_E13276 = 0X33DC;
    public final static int Client_E13277 = 0X33DD;
    public final static int Client_E13278 = 0X33DE;
    public final static int Client_E13279 = 0X33DF;
    public final static int Client_E13280 = 0X33E0;
    public final static int Client_E13281 = 0X33E1;
    public final static int Client_E13282 = 0X33E2;
    public final static int Client_E13283 = 0X33E3;
    public final static int Client_E13284 = 0X33E4;
    public final static int Client_E13285 = 0X33E5;
    public final static int Client_E13289 = 0X33E9;
    public final static int Client_E13290 = 0X33EA;
    public final static int Client_E13291 = 0X33EB;
    public final static int Client_E13293 = 0X33ED;
    public final static int Client_E13294 = 0X33EE;
    public final static int Client_E13295 = 0X33EF;
    public final static int Client_E13296 = 0X33F0;
    public final static int Client_E13297 = 0X33F1;
    public final static int Client_E13298 = 0X33F2;
    public final static int Client_E13299 = 0X33F3;
    public final static int Client_E13300 = 0X33F4;
    public final static int Client_E13301 = 0X33F5;
    public final static int Client_E13302 = 0X33F6;
    public final static int Client_E13303 = 0X33F7;
    public final static int Client_E13304 = 0X33F8;
    public final static int Client_E13305 = 0X33F9;
    public final static int Client_E13306 = 0X33FA;
    public final static int Client_E13307 = 0X33FB;
    public final static int Client_E13308 = 0X33FC;
    public final static int Client_E13309 = 0X33FD;
    public final static int Client_E13310 = 0X33FE;
    public final static int Client_E13311 = 0X33FF;
    public final static int Client_E13312 = 0X3400;
    public final static int Client_E13313 = 0X3401;
    public final static int Client_E13314 = 0X3402;
    public final static int Client_E13315 = 0X3403;
    public final static int Client_E13316 = 0X3404;
    public final static int Client_E13318 = 0X3406;
    public final static int Client_E13319 = 0X3407;
    public final static int Client_E13321 = 0X3409;
    public final static int Client_E13322 = 0X340A;
    public final static int Client_E13323 = 0X340B;
    public final static int Client_E13324 = 0X340C;
    public final static int Client_E13325 = 0X340D;
    public final static int Client_E13326 = 0X340E;
    public final static int Client_E13327 = 0X340F;
    public final static int Client_E13328 = 0X3410;
    public final static int Client_E13329 = 0X3411;
    public final static int Client_E13330 = 0X3412;
    public final static int Client_E13331 = 0X3413;
    public final static int Client_E13332 = 0X3414;
    public final static int Client_E13333 = 0X3415;
    public final static int Client_E13334 = 0X3416;
    public final static int Client_E13335 = 0X3417;
    public final static int Client_E13336 = 0X3418;
    public final static int Client_E13337 = 0X3419;
    public final static int Client_E13338 = 0X341A;
    public final static int Client_E13339 = 0X341B;
    public final static int Client_E13340 = 0X341C;
    public final static int Client_E13341 = 0X341D;
    public final static int Client_E13342 = 0X341E;
    public final static int Client_E13344 = 0X3420;
    public final static int Client_E13345 = 0X3421;
    public final static int Client_E13346 = 0X3422;
    public final static int Client_E13347 = 0X3423;
    public final static int Client_E13348 = 0X3424;
    public final static int Client_E13349 = 0X3425;
    public final static int Client_E13350 = 0X3426;
    public final static int Client_E13353 = 0X3429;
    public final static int Client_E13354 = 0X342A;
    public final static int Client_E13355 = 0X342B;
    public final static int Client_E13356 = 0X342C;
    public final static int Client_E13357 = 0X342D;
    public final static int Client_E13358 = 0X342E;
    public final static int Client_E13359 = 0X342F;
    public final static int Client_E13360 = 0X3430;
    public final static int Client_E13361 = 0X3431;
    public final static int Client_E13362 = 0X3432;
    public final static int Client_E13364 = 0X3434;
    public final static int Client_E13365 = 0X3435;
    public final static int Client_E13366 = 0X3436;
    public final static int Client_E13367 = 0X3437;
    public final static int Client_E13368 = 0X3438;
    public final static int Client_E13369 = 0X3439;
    public final static int Client_E13370 = 0X343A;
    public final static int Client_E13371 = 0X343B;
    public final static int Client_E13372 = 0X343C;
    public final static int Client_E13373 = 0X343D;
    public final static int Client_E13374 = 0X343E;
    public final static int Client_E13375 = 0X343F;
    public final static int Client_E13376 = 0X3440;
    public final static int Client_E13377 = 0X3441;
    public final static int Client_E13378 = 0X3442;
    public final static int Client_E13379 = 0X3443;
    public final static int Client_E13380 = 0X3444;
    public final static int Client_E13381 = 0X3445;
    public final static int Client_E13382 = 0X3446;
    public final static int Client_E13383 = 0X3447;
    public final static int Client_E13384 = 0X3448;
    public final static int Client_E13385 = 0X3449;
    public final static int Client_E13386 = 0X344A;
    public final static int Client_E13387 = 0X344B;
    public final static int Client_E13388 = 0X344C;
    public final static int Client_E13389 = 0X344D;
    public final static int Client_E13390 = 0X344E;
    public final static int Client_E13391 = 0X344F;
    public final static int Client_E13392 = 0X3450;
    public final static int Client_E13393 = 0X3451;
    public final static int Client_E13394 = 0X3452;
    public final static int Client_E13395 = 0X3453;
    public final static int Client_E13396 = 0X3454;
    public final static int Client_E13397 = 0X3455;
    public final static int Client_E13398 = 0X3456;
    public final static int Client_E13399 = 0X3457;
    public final static int Client_E13400 = 0X3458;
    public final static int Client_E13401 = 0X3459;
    public final static int Client_E13402 = 0X345A;
    public final static int Client_E13403 = 0X345B;
    public final static int Client_E13404 = 0X345C;
    public final static int Client_E13405 = 0X345D;
    public final static int Client_E13406 = 0X345E;
    public final static int Client_E13407 = 0X345F;
    public final static int Client_E13408 = 0X3460;
    public final static int Client_E13409 = 0X3461;
    public final static int Client_E13410 = 0X3462;
    public final static int Client_E13411 = 0X3463;
    public final static int Client_E13412 = 0X3464;
    public final static int Client_E13413 = 0X3465;
    public final static int Client_E13414 = 0X3466;
    public final static int Client_E13415 = 0X3467;
    public final static int Client_E13416 = 0X3468;
    public final static int Client_E13417 = 0X3469;
    public final static int Client_E13418 = 0X346A;
    public final static int Client_E13419 = 0X346B;
    public final static int Client_E13420 = 0X346C;
    public final static int Client_E13421 = 0X346D;
    public final static int Client_E13422 = 0X346E;
    public final static int Client_E13423 = 0X346F;
    public final static int Client_E13425 = 0X3471;
    public final static int Client_E13426 = 0X3472;
    public final static int Client_E13427 = 0X3473;
    public final static int Client_E13428 = 0X3474;
    public final static int Client_E13429 = 0X3475;
    public final static int Client_E13430 = 0X3476;
    public final static int Client_E13431 = 0X3477;
    public final static int Client_E13432 = 0X3478;
    public final static int Client_E13433 = 0X3479;
    public final static int Client_E13434 = 0X347A;
    public final static int Client_E13435 = 0X347B;
    public final static int Client_E13436 = 0X347C;
    public final static int Client_E13437 = 0X347D;
    public final static int Client_E13438 = 0X347E;
    public final static int Client_E13439 = 0X347F;
    public final static int Client_E13440 = 0X3480;
    public final static int Client_E13441 = 0X3481;
    public final static int Client_E13442 = 0X3482;
    public final static int Client_E13443 = 0X3483;
    public final static int Client_E13444 = 0X3484;
    public final static int Client_E13445 = 0X3485;
    public final static int Client_E13446 = 0X3486;
    public final static int Client_E13453 = 0X348D;
    public final static int Client_E13454 = 0X348E;
    public final static int Client_E13455 = 0X348F;
    public final static int Client_E13456 = 0X3490;
    public final static int Client_E13457 = 0X3491;
    public final static int Client_E13458 = 0X3492;
    public final static int Client_E13462 = 0X3496;
    public final static int Client_E13464 = 0X3498;
    public final static int Client_E13471 = 0X349F;
    public final static int Client_E13472 = 0X34A0;
    public final static int Client_E13473 = 0X34A1;
    public final static int Client_E13474 = 0X34A2;
    public final static int Client_E13475 = 0X34A3;
    public final static int Client_E13476 = 0X34A4;
    public final static int Client_E13477 = 0X34A5;
    public final static int Client_E13478 = 0X34A6;
    public final static int Client_E13479 = 0X34A7;
    public final static int Client_E13480 = 0X34A8;
    public final static int Client_E13481 = 0X34A9;
    public final static int Client_E13482 = 0X34AA;
    public final static int Client_E13483 = 0X34AB;
    public final static int Client_E13484 = 0X34AC;
    public final static int Client_E13485 = 0X34AD;
    public final static int Client_E13486 = 0X34AE;
    public final static int Client_E13490 = 0X34B2;
    public final static int Client_E13491 = 0X34B3;
    public final static int Client_E13492 = 0X34B4;
    public final static int Client_E13493 = 0X34B5;
    public final static int Client_E13497 = 0X34B9;
    public final static int Client_E13506 = 0X34C2;
    public final static int Client_E13507 = 0X34C3;
    public final static int Client_E13508 = 0X34C4;
    public final static int Client_E13517 = 0X34CD;
    public final static int Client_E13518 = 0X34CE;
    public final static int Client_E13519 = 0X34CF;
    public final static int Client_E13522 = 0X34D2;
    public final static int Client_E13523 = 0X34D3;
    public final static int Client_E13524 = 0X34D4;
    public final static int Client_E13525 = 0X34D5;
    public final static int Client_E13526 = 0X34D6;
    public final static int Client_E13527 = 0X34D7;
    public final static int Client_E13529 = 0X34D9;
    public final static int Client_E13530 = 0X34DA;
    public final static int Client_E13531 = 0X34DB;
    public final static int Client_E13532 = 0X34DC;
    public final static int Client_E13533 = 0X34DD;
    public final static int Client_E13534 = 0X34DE;
    public final static int Client_E13535 = 0X34DF;
    public final static int Client_E13536 = 0X34E0;
    public final static int Client_E13537 = 0X34E1;
    public final static int Client_E13538 = 0X34E2;
    public final static int Client_E13539 = 0X34E3;
    public final static int Client_E13540 = 0X34E4;
    public final static int Client_E13541 = 0X34E5;
    public final static int Client_E13542 = 0X34E6;
    public final static int Client_E13543 = 0X34E7;
    public final static int Client_E13544 = 0X34E8;
    public final static int Client_E13545 = 0X34E9;
    public final static int Client_E13546 = 0X34EA;
    public final static int Client_E13547 = 0X34EB;
    public final static int Client_E13548 = 0X34EC;
    public final static int Client_E13550 = 0X34EE;
    public final static int Client_E13551 = 0X34EF;
    public final static int Client_E13552 = 0X34F0;
    public final static int Client_E13553 = 0X34F1;
    public final static int Client_E13554 = 0X34F2;
    public final static int Client_E13555 = 0X34F3;
    public final static int Client_E13556 = 0X34F4;
    public final static int Client_E13557 = 0X34F5;
    public final static int Client_E13558 = 0X34F6;
    public final static int Client_E13559 = 0X34F7;
    public final static int Client_E13560 = 0X34F8;
    public final static int Client_E13561 = 0X34F9;
    public final static int Client_E13562 = 0X34FA;
    public final static int Client_E13563 = 0X34FB;
    public final static int Client_E13564 = 0X34FC;
    public final static int Client_E13565 = 0X34FD;
    public final static int Client_E13566 = 0X34FE;
    public final static int Client_E13567 = 0X34FF;
    public final static int Client_E13570 = 0X3502;
    public final static int Client_E13571 = 0X3503;
    public final static int Client_E13572 = 0X3504;
    public final static int Client_E13576 = 0X3508;
    public final static int Client_E13578 = 0X350A;
    public final static int Client_E13580 = 0X350C;
    public final static int Client_E13582 = 0X350E;
    public final static int Client_E13583 = 0X350F;
    public final static int Client_E13586 = 0X3512;
    public final static int Client_E13588 = 0X3514;
    public final static int Client_E13590 = 0X3516;
    public final static int Client_E13591 = 0X3517;
    public final static int Client_E13592 = 0X3518;
    public final static int Client_E13593 = 0X3519;
    public final static int Client_E13594 = 0X351A;
    public final static int Client_E13596 = 0X351C;
    public final static int Client_E13597 = 0X351D;
    public final static int Client_E13598 = 0X351E;
    public final static int Client_E13599 = 0X351F;
    public final static int Client_E13600 = 0X3520;
    public final static int Client_E13601 = 0X3521;
    public final static int Client_E13603 = 0X3523;
    public final static int Client_E13604 = 0X3524;
    public final static int Client_E13609 = 0X3529;
    public final static int Client_E13610 = 0X352A;
    public final static int Client_E13611 = 0X352B;
    public final static int Client_E13612 = 0X352C;
    public final static int Client_E13613 = 0X352D;
    public final static int Client_E13620 = 0X3534;
    public final static int Client_E13627 = 0X353B;
    public final static int Client_E13628 = 0X353C;
    public final static int Client_E13629 = 0X353D;
    public final static int Client_E13630 = 0X353E;
    public final static int Client_E13631 = 0X353F;
    public final static int Client_E13632 = 0X3540;
    public final static int Client_E13633 = 0X3541;
    public final static int Client_E13634 = 0X3542;
    public final static int Client_E13635 = 0X3543;
    public final static int Client_E13636 = 0X3544;
    public final static int Client_E13637 = 0X3545;
    public final static int Client_E13638 = 0X3546;
    public final static int Client_E13639 = 0X3547;
    public final static int Client_E13643 = 0X354B;
    public final static int Client_E13644 = 0X354C;
    public final static int Client_E13645 = 0X354D;
    public final static int Client_E13646 = 0X354E;
    public final static int Client_E13647 = 0X354F;
    public final static int Client_E13648 = 0X3550;
    public final static int Client_E13649 = 0X3551;
    public final static int Client_E13650 = 0X3552;
    public final static int Client_E13651 = 0X3553;
    public final static int Client_E13652 = 0X3554;
    public final static int Client_E13653 = 0X3555;
    public final static int Client_E13654 = 0X3556;
    public final static int Client_E13655 = 0X3557;
    public final static int Client_E13659 = 0X355B;
    public final static int Client_E13669 = 0X3565;
    public final static int Client_E13670 = 0X3566;
    public final static int Client_E13671 = 0X3567;
    public final static int Client_E13672 = 0X3568;
    public final static int Client_E13673 = 0X3569;
    public final static int Client_E13674 = 0X356A;
    public final static int Client_E13675 = 0X356B;
    public final static int Client_E13676 = 0X356C;
    public final static int Client_E13677 = 0X356D;
    public final static int Client_E13678 = 0X356E;
    public final static int Client_E13679 = 0X356F;
    public final static int Client_E13680 = 0X3570;
    public final static int Client_E13681 = 0X3571;
    public final static int Client_E13682 = 0X3572;
    public final static int Client_E13683 = 0X3573;
    public final static int Client_E13684 = 0X3574;
    public final static int Client_E13685 = 0X3575;
    public final static int Client_E13686 = 0X3576;
    public final static int Client_E13687 = 0X3577;
    public final static int Client_E13688 = 0X3578;
    public final static int Client_E13689 = 0X3579;
    public final static int Client_E13690 = 0X357A;
    public final static int Client_E13691 = 0X357B;
    public final static int Client_E13692 = 0X357C;
    public final static int Client_E13693 = 0X357D;
    public final static int Client_E13694 = 0X357E;
    public final static int Client_E13695 = 0X357F;
    public final static int Client_E13696 = 0X3580;
    public final static int Client_E13697 = 0X3581;
    public final static int Client_E13698 = 0X3582;
    public final static int Client_E13699 = 0X3583;
    public final static int Client_E13700 = 0X3584;
    public final static int Client_E13701 = 0X3585;
    public final static int Client_E13702 = 0X3586;
    public final static int Client_E13703 = 0X3587;
    public final static int Client_E13704 = 0X3588;
    public final static int Client_E13705 = 0X3589;
    public final static int Client_E13706 = 0X358A;
    public final static int Client_E13707 = 0X358B;
    public final static int Client_E13708 = 0X358C;
    public final static int Client_E13709 = 0X358D;
    public final static int Client_E13710 = 0X358E;
    public final static int Client_E13711 = 0X358F;
    public final static int Client_E13712 = 0X3590;
    public final static int Client_E13713 = 0X3591;
    public final static int Client_E13714 = 0X3592;
    public final static int Client_E13715 = 0X3593;
    public final static int Client_E13716 = 0X3594;
    public final static int Client_E13717 = 0X3595;
    public final static int Client_E13718 = 0X3596;
    public final static int Client_E13719 = 0X3597;
    public final static int Client_E13720 = 0X3598;
    public final static int Client_E13721 = 0X3599;
    public final static int Client_E13722 = 0X359A;
    public final static int Client_E13729 = 0X35A1;
    public final static int Client_E13731 = 0X35A3;
    public final static int Client_E13732 = 0X35A4;
    public final static int Client_E13733 = 0X35A5;
    public final static int Client_E13734 = 0X35A6;
    public final static int Client_E13735 = 0X35A7;
    public final static int Client_E13736 = 0X35A8;
    public final static int Client_E13737 = 0X35A9;
    public final static int Client_E13738 = 0X35AA;
    public final static int Client_E13739 = 0X35AB;
    public final static int Client_E13740 = 0X35AC;
    public final static int Client_E13741 = 0X35AD;
    public final static int Client_E13742 = 0X35AE;
    public final static int Client_E13743 = 0X35AF;
    public final static int Client_E13744 = 0X35B0;
    public final static int Client_E13745 = 0X35B1;
    public final static int Client_E13746 = 0X35B2;
    public final static int Client_E13747 = 0X35B3;
    public final static int Client_E13748 = 0X35B4;
    public final static int Client_E13749 = 0X35B5;
    public final static int Client_E13750 = 0X35B6;
    public final static int Client_E13751 = 0X35B7;
    public final static int Client_E13752 = 0X35B8;
    public final static int Client_E13753 = 0X35B9;
    public final static int Client_E13754 = 0X35BA;
    public final static int Client_E13755 = 0X35BB;
    public final static int Client_E13756 = 0X35BC;
    public final static int Client_E13757 = 0X35BD;
    public final static int Client_E13758 = 0X35BE;
    public final static int Client_E13759 = 0X35BF;
    public final static int Client_E13760 = 0X35C0;
    public final static int Client_E13761 = 0X35C1;
    public final static int Client_E13762 = 0X35C2;
    public final static int Client_E13764 = 0X35C4;
    public final static int Client_E13765 = 0X35C5;
    public final static int Client_E13766 = 0X35C6;
    public final static int Client_E13767 = 0X35C7;
    public final static int Client_E13768 = 0X35C8;
    public final static int Client_E13769 = 0X35C9;
    public final static int Client_E13770 = 0X35CA;
    public final static int Client_E13771 = 0X35CB;
    public final static int Client_E13772 = 0X35CC;
    public final static int Client_E13773 = 0X35CD;
    public final static int Client_E13774 = 0X35CE;
    public final static int Client_E13775 = 0X35CF;
    public final static int Client_E13776 = 0X35D0;
    public final static int Client_E13777 = 0X35D1;
    public final static int Client_E13778 = 0X35D2;
    public final static int Client_E13780 = 0X35D4;
    public final static int Client_E13781 = 0X35D5;
    public final static int Client_E13782 = 0X35D6;
    public final static int Client_E13783 = 0X35D7;
    public final static int Client_E13784 = 0X35D8;
    public final static int Client_E13785 = 0X35D9;
    public final static int Client_E13786 = 0X35DA;
    public final static int Client_E13791 = 0X35DF;
    public final static int Client_E13792 = 0X35E0;
    public final static int Client_E13793 = 0X35E1;
    public final static int Client_E13794 = 0X35E2;
    public final static int Client_E13796 = 0X35E4;
    public final static int Client_E13797 = 0X35E5;
    public final static int Client_E13798 = 0X35E6;
    public final static int Client_E13799 = 0X35E7;
    public final static int Client_E13800 = 0X35E8;
    public final static int Client_E13801 = 0X35E9;
    public final static int Client_E13802 = 0X35EA;
    public final static int Client_E13803 = 0X35EB;
    public final static int Client_E13804 = 0X35EC;
    public final static int Client_E13805 = 0X35ED;
    public final static int Client_E13806 = 0X35EE;
    public final static int Client_E13807 = 0X35EF;
    public final static int Client_E13808 = 0X35F0;
    public final static int Client_E13809 = 0X35F1;
    public final static int Client_E13810 = 0X35F2;
    public final static int Client_E13811 = 0X35F3;
    public final static int Client_E13812 = 0X35F4;
    public final static int Client_E13813 = 0X35F5;
    public final static int Client_E13814 = 0X35F6;
    public final static int Client_E13817 = 0X35F9;
    public final static int Client_E13818 = 0X35FA;
    public final static int Client_E13819 = 0X35FB;
    public final static int Client_E13820 = 0X35FC;
    public final static int Client_E13821 = 0X35FD;
    public final static int Client_E13822 = 0X35FE;
    public final static int Client_E13823 = 0X35FF;
    public final static int Client_E13824 = 0X3600;
    public final static int Client_E13825 = 0X3601;
    public final static int Client_E13826 = 0X3602;
    public final static int Client_E13827 = 0X3603;
    public final static int Client_E13828 = 0X3604;
    public final static int Client_E13829 = 0X3605;
    public final static int Client_E13830 = 0X3606;
    public final static int Client_E13831 = 0X3607;
    public final static int Client_E13832 = 0X3608;
    public final static int Client_E13833 = 0X3609;
    public final static int Client_E13834 = 0X360A;
    public final static int Client_E13835 = 0X360B;
    public final static int Client_E13836 = 0X360C;
    public final static int Client_E13837 = 0X360D;
    public final static int Client_E13838 = 0X360E;
    public final static int Client_E13839 = 0X360F;
    public final static int Client_E13840 = 0X3610;
    public final static int Client_E13841 = 0X3611;
    public final static int Client_E13842 = 0X3612;
    public final static int Client_E13843 = 0X3613;
    public final static int Client_E13844 = 0X3614;
    public final static int Client_E13845 = 0X3615;
    public final static int Client_E13846 = 0X3616;
    public final static int Client_E13849 = 0X3619;
    public final static int Client_E13850 = 0X361A;
    public final static int Client_E13851 = 0X361B;
    public final static int Client_E13852 = 0X361C;
    public final static int Client_E13853 = 0X361D;
    public final static int Client_E13854 = 0X361E;
    public final static int Client_E13855 = 0X361F;
    public final static int Client_E13856 = 0X3620;
    public final static int Client_E13857 = 0X3621;
    public final static int Client_E13858 = 0X3622;
    public final static int Client_E13859 = 0X3623;
    public final static int Client_E13860 = 0X3624;
    public final static int Client_E13861 = 0X3625;
    public final static int Client_E13862 = 0X3626;
    public final static int Client_E13863 = 0X3627;
    public final static int Client_E13864 = 0X3628;
    public final static int Client_E13865 = 0X3629;
    public final static int Client_E13866 = 0X362A;
    public final static int Client_E13867 = 0X362B;
    public final static int Client_E13868 = 0X362C;
    public final static int Client_E13869 = 0X362D;
    public final static int Client_E13870 = 0X362E;
    public final static int Client_E13871 = 0X362F;
    public final static int Client_E13872 = 0X3630;
    public final static int Client_E13874 = 0X3632;
    public final static int Client_E13875 = 0X3633;
    public final static int Client_E13876 = 0X3634;
    public final static int Client_E13877 = 0X3635;
    public final static int Client_E13878 = 0X3636;
    public final static int Client_E13879 = 0X3637;
    public final static int Client_E13880 = 0X3638;
    public final static int Client_E13881 = 0X3639;
    public final static int Client_E13882 = 0X363A;
    public final static int Client_E13883 = 0X363B;
    public final static int Client_E13884 = 0X363C;
    public final static int Client_E13885 = 0X363D;
    public final static int Client_E13886 = 0X363E;
    public final static int Client_E13887 = 0X363F;
    public final static int Client_E13888 = 0X3640;
    public final static int Client_E13889 = 0X3641;
    public final static int Client_E13890 = 0X3642;
    public final static int Client_E13891 = 0X3643;
    public final static int Client_E13892 = 0X3644;
    public final static int Client_E13893 = 0X3645;
    public final static int Client_E13894 = 0X3646;
    public final static int Client_E13895 = 0X3647;
    public final static int Client_E13896 = 0X3648;
    public final static int Client_E13897 = 0X3649;
    public final static int Client_E13898 = 0X364A;
    public final static int Client_E13899 = 0X364B;
    public final static int Client_E13900 = 0X364C;
    public final static int Client_E13901 = 0X364D;
    public final static int Client_E13902 = 0X364E;
    public final static int Client_E13903 = 0X364F;
    public final static int Client_E13904 = 0X3650;
    public final static int Client_E13905 = 0X3651;
    public final static int Client_E13906 = 0X3652;
    public final static int Client_E13907 = 0X3653;
    public final static int Client_E13908 = 0X3654;
    public final static int Client_E13909 = 0X3655;
    public final static int Client_E13910 = 0X3656;
    public final static int Client_E13911 = 0X3657;
    public final static int Client_E13912 = 0X3658;
    public final static int Client_E13913 = 0X3659;
    public final static int Client_E13914 = 0X365A;
    public final static int Client_E13915 = 0X365B;
    public final static int Client_E13916 = 0X365C;
    public final static int Client_E13917 = 0X365D;
    public final static int Client_E13919 = 0X365F;
    public final static int Client_E13921 = 0X3661;
    public final static int Client_E13922 = 0X3662;
    public final static int Client_E13923 = 0X3663;
    public final static int Client_E13924 = 0X3664;
    public final static int Client_E13925 = 0X3665;
    public final static int Client_E13926 = 0X3666;
    public final static int Client_E13927 = 0X3667;
    public final static int Client_E13928 = 0X3668;
    public final static int Client_E13929 = 0X3669;
    public final static int Client_E13934 = 0X366E;
    public final static int Client_E13935 = 0X366F;
    public final static int Client_E13936 = 0X3670;
    public final static int Client_E13937 = 0X3671;
    public final static int Client_E13938 = 0X3672;
    public final static int Client_E13939 = 0X3673;
    public final static int Client_E13940 = 0X3674;
    public final static int Client_E13941 = 0X3675;
    public final static int Client_E13942 = 0X3676;
    public final static int Client_E13943 = 0X3677;
    public final static int Client_E13944 = 0X3678;
    public final static int Client_E13945 = 0X3679;
    public final static int Client_E13946 = 0X367A;
    public final static int Client_E13947 = 0X367B;
    public final static int Client_E13948 = 0X367C;
    public final static int Client_E13949 = 0X367D;
    public final static int Client_E13950 = 0X367E;
    public final static int Client_E13951 = 0X367F;
    public final static int Client_E13952 = 0X3680;
    public final static int Client_E13953 = 0X3681;
    public final static int Client_E13955 = 0X3683;
    public final static int Client_E13957 = 0X3685;
    public final static int Client_E13958 = 0X3686;
    public final static int Client_E13960 = 0X3688;
    public final static int Client_E13961 = 0X3689;
    public final static int Client_E13962 = 0X368A;
    public final static int Client_E13963 = 0X368B;
    public final static int Client_E13964 = 0X368C;
    public final static int Client_E13965 = 0X368D;
    public final static int Client_E13966 = 0X368E;
    public final static int Client_E13967 = 0X368F;
    public final static int Client_E13968 = 0X3690;

    // Client event codes; each constant's value equals the number in its name.
    public final static int Client_E14778 =  14778;
    public final static int Client_E14780 =  14780;
    public final static int Client_E14781 =  14781;
    public final static int Client_E14782 =  14782;
    public final static int Client_E14783 =  14783;
    public final static int Client_E14784 =  14784;
    public final static int Client_E14785 =  14785;
    public final static int Client_E14786 =  14786;
    public final static int Client_E14787 =  14787;
    public final static int Client_E14788 =  14788;
    public final static int Client_E14789 =  14789;
    public final static int Client_E14790 =  14790;
    public final static int Client_E14791 =  14791;
    public final static int Client_E14792 =  14792;
    public final static int Client_E14793 =  14793;
    public final static int Client_E14794 =  14794;
    public final static int Client_E14795 =  14795;
    public final static int Client_E14796 =  14796;
    public final static int Client_E14797 =  14797;
    public final static int Client_E14798 =  14798;
    public final static int Client_E14799 =  14799;
    public final static int Client_E14800 =  14800;
    public final static int Client_E14801 =  14801;
    public final static int Client_E14802 =  14802;
    public final static int Client_E14803 =  14803;
    public final static int Client_E14804 =  14804;
    public final static int Client_E14805 =  14805;
    public final static int Client_E14806 =  14806;
    public final static int Client_E14807 =  14807;
    public final static int Client_E14808 =  14808;
    public final static int Client_E14811 =  14811;
    public final static int Client_E14812 =  14812;
    public final static int Client_E14813 =  14813;
    public final static int Client_E14814 =  14814;
    public final static int Client_E14815 =  14815;
    public final static int Client_E14820 =  14820;
    public final static int Client_E14821 =  14821;
    public final static int Client_E14822 =  14822;
    public final static int Client_E14825 =  14825;
    public final static int Client_E14826 =  14826;
    public final static int Client_E14827 =  14827;
    public final static int Client_E14828 =  14828;
    public final static int Client_E14829 =  14829;
    public final static int Client_E14830 =  14830;
    public final static int Client_E14831 =  14831;
    public final static int Client_E14834 =  14834;
    public final static int Client_E14835 =  14835;
    public final static int Client_E14836 =  14836;
    public final static int Client_E14837 =  14837;
    public final static int Client_E14838 =  14838;
    public final static int Client_E14839 =  14839;
    public final static int Client_E14840 =  14840;
    public final static int Client_E14841 =  14841;
    public final static int Client_E14842 =  14842;
    public final static int Client_E14843 =  14843;
    public final static int Client_E14844 =  14844;
    public final static int Client_E14847 =  14847;
    public final static int Client_E14848 =  14848;
    public final static int Client_E14849 =  14849;
    public final static int Client_E14850 =  14850;
    public final static int Client_E14851 =  14851;
    public final static int Client_E14852 =  14852;
    public final static int Client_E14853 =  14853;
    public final static int Client_E14854 =  14854;
    public final static int Client_E14855 =  14855;
    public final static int Client_E14856 =  14856;
    public final static int Client_E14857 =  14857;
    public final static int Client_E14858 =  14858;
    public final static int Client_E14859 =  14859;
    public final static int Client_E14860 =  14860;
    public final static int Client_E14861 =  14861;
    public final static int Client_E14862 =  14862;
    public final static int Client_E14863 =  14863;
    public final static int Client_E14864 =  14864;
    public final static int Client_E14865 =  14865;
    public final static int Client_E14866 =  14866;
    public final static int Client_E14867 =  14867;
    public final static int Client_E14874 =  14874;
    public final static int Client_E14875 =  14875;
    public final static int Client_E14876 =  14876;
    public final static int Client_E14881 =  14881;
    public final static int Client_E14882 =  14882;
    public final static int Client_E14883 =  14883;
    public final static int Client_E14884 =  14884;
    public final static int Client_E14885 =  14885;
    public final static int Client_E14886 =  14886;
    public final static int Client_E14888 =  14888;
    public final static int Client_E14889 =  14889;
    public final static int Client_E14890 =  14890;
    public final static int Client_E14891 =  14891;
    public final static int Client_E14892 =  14892;
    public final static int Client_E14893 =  14893;
    public final static int Client_E14894 =  14894;
    public final static int Client_E14895 =  14895;
    public final static int Client_E14896 =  14896;
    public final static int Client_E14897 =  14897;
    public final static int Client_E14898 =  14898;
    public final static int Client_E14899 =  14899;
    public final static int Client_E14900 =  14900;
    public final static int Client_E14901 =  14901;
    public final static int Client_E14902 =  14902;
    public final static int Client_E14903 =  14903;
    public final static int Client_E14904 =  14904;
    public final static int Client_E14905 =  14905;
    public final static int Client_E14906 =  14906;
    public final static int Client_E14907 =  14907;
    public final static int Client_E14908 =  14908;
    public final static int Client_E14909 =  14909;
    public final static int Client_E14910 =  14910;
    public final static int Client_E14911 =  14911;
    public final static int Client_E14912 =  14912;
    public final static int Client_E14913 =  14913;
    public final static int Client_E14914 =  14914;
    public final static int Client_E14915 =  14915;
    public final static int Client_E14916 =  14916;
    public final static int Client_E14917 =  14917;
    public final static int Client_E14918 =  14918;
    public final static int Client_E14919 =  14919;
    public final static int Client_E14920 =  14920;
    public final static int Client_E14921 =  14921;
    public final static int Client_E14922 =  14922;
    public final static int Client_E14923 =  14923;
    public final static int Client_E14924 =  14924;
    public final static int Client_E14925 =  14925;
    public final static int Client_E14926 =  14926;
    public final static int Client_E14927 =  14927;
    public final static int Client_E14928 =  14928;
    public final static int Client_E14929 =  14929;
    public final static int Client_E14930 =  14930;
    public final static int Client_E14931 =  14931;
    public final static int Client_E14932 =  14932;
    public final static int Client_E14933 =  14933;
    public final static int Client_E14934 =  14934;
    public final static int Client_E14935 =  14935;
    public final static int Client_E14936 =  14936;
    public final static int Client_E14937 =  14937;
    public final static int Client_E14938 =  14938;
    public final static int Client_E14939 =  14939;
    public final static int Client_E14940 =  14940;
    public final static int Client_E14941 =  14941;
    public final static int Client_E14942 =  14942;
    public final static int Client_E14943 =  14943;
    public final static int Client_E14944 =  14944;
    public final static int Client_E14945 =  14945;
    public final static int Client_E14946 =  14946;
    public final static int Client_E14947 =  14947;
    public final static int Client_E14948 =  14948;
    public final static int Client_E14949 =  14949;
    public final static int Client_E14950 =  14950;
    public final static int Client_E14951 =  14951;
    public final static int Client_E14952 =  14952;
    public final static int Client_E14953 =  14953;
    public final static int Client_E14954 =  14954;
    public final static int Client_E14955 =  14955;
    public final static int Client_E14956 =  14956;
    public final static int Client_E14957 =  14957;
    public final static int Client_E14958 =  14958;
    public final static int Client_E14959 =  14959;
    public final static int Client_E14960 =  14960;
    public final static int Client_E14961 =  14961;
    public final static int Client_E14962 =  14962;
    public final static int Client_E14963 =  14963;
    public final static int Client_E14964 =  14964;
    public final static int Client_E14973 =  14973;
    public final static int Client_E15004 =  15004;
    public final static int Client_E15005 =  15005;
    public final static int Client_E15008 =  15008;
    public final static int Client_E15009 =  15009;
    public final static int Client_E15010 =  15010;
    public final static int Client_E15011 =  15011;
    public final static int Client_E15012 =  15012;
    public final static int Client_E15013 =  15013;
    public final static int Client_E15014 =  15014;
    public final static int Client_E15015 =  15015;
    public final static int Client_E15016 =  15016;
    public final static int Client_E15017 =  15017;
    public final static int Client_E15018 =  15018;
    public final static int Client_E15019 =  15019;
    public final static int Client_E15020 =  15020;
    public final static int Client_E15021 =  15021;
    public final static int Client_E15022 =  15022;
    public final static int Client_E15023 =  15023;
    public final static int Client_E15024 =  15024;
    public final static int Client_E15025 =  15025;
    public final static int Client_E15026 =  15026;
    public final static int Client_E15027 =  15027;
    public final static int Client_E15028 =  15028;
    public final static int Client_E15029 =  15029;
    public final static int Client_E15030 =  15030;
    public final static int Client_E15031 =  15031;
    public final static int Client_E15032 =  15032;
    public final static int Client_E15033 =  15033;
    public final static int Client_E15034 =  15034;
    public final static int Client_E15035 =  15035;
    public final static int Client_E15036 =  15036;
    public final static int Client_E15037 =  15037;
    public final static int Client_E15039 =  15039;
    public final static int Client_E15040 =  15040;
    public final static int Client_E15041 =  15041;
    public final static int Client_E15042 =  15042;
    public final static int Client_E15045 =  15045;
    public final static int Client_E15046 =  15046;
    public final static int Client_E15047 =  15047;
    public final static int Client_E15084 =  15084;
    public final static int Client_E15085 =  15085;
    public final static int Client_E15086 =  15086;
    public final static int Client_E15087 =  15087;
    public final static int Client_E15088 =  15088;
    public final static int Client_E15089 =  15089;
    public final static int Client_E15090 =  15090;
    public final static int Client_E15091 =  15091;
    public final static int Client_E15092 =  15092;
    public final static int Client_E15095 =  15095;
    public final static int Client_E15096 =  15096;
    public final static int Client_E15097 =  15097;
    public final static int Client_E15098 =  15098;
    public final static int Client_E15099 =  15099;
    public final static int Client_E15100 =  15100;
    public final static int Client_E15102 =  15102;
    public final static int Client_E15105 =  15105;
    public final static int Client_E15106 =  15106;
    public final static int Client_E15107 =  15107;
    public final static int Client_E15108 =  15108;
    public final static int Client_E15109 =  15109;
    public final static int Client_E15110 =  15110;
    public final static int Client_E15111 =  15111;
    public final static int Client_E15112 =  15112;
    public final static int Client_E15113 =  15113;
    public final static int Client_E15114 =  15114;
    public final static int Client_E15115 =  15115;
    public final static int Client_E15116 =  15116;
    public final static int Client_E15117 =  15117;
    public final static int Client_E15118 =  15118;
    public final static int Client_E15119 =  15119;
    public final static int Client_E15120 =  15120;
    public final static int Client_E15121 =  15121;
    public final static int Client_E15122 =  15122;
    public final static int Client_E15123 =  15123;
    public final static int Client_E15124 =  15124;
    public final static int Client_E15125 =  15125;
    public final static int Client_E15126 =  15126;
    public final static int Client_E15127 =  15127;
    public final static int Client_E15128 =  15128;
    public final static int Client_E15129 =  15129;
    public final static int Client_E15130 =  15130;
    public final static int Client_E15131 =  15131;
    public final static int Client_E15135 =  15135;
    public final static int Client_E15136 =  15136;
    public final static int Client_E15137 =  15137;
    public final static int Client_E15138 =  15138;
    public final static int Client_E15139 =  15139;
    public final static int Client_E15140 =  15140;
    public final static int Client_E15141 =  15141;
    public final static int Client_E15142 =  15142;
    public final static int Client_E15143 =  15143;
    public final static int Client_E15144 =  15144;
    public final static int Client_E15145 =  15145;
    public final static int Client_E15146 =  15146;
    public final static int Client_E15147 =  15147;
    public final static int Client_E15148 =  15148;
    public final static int Client_E15149 =  15149;
    public final static int Client_E15150 =  15150;
    public final static int Client_E15151 =  15151;
    public final static int Client_E15152 =  15152;
    public final static int Client_E15153 =  15153;
    public final static int Client_E15154 =  15154;
    public final static int Client_E15155 =  15155;
    public final static int Client_E15156 =  15156;
    public final static int Client_E15158 =  15158;
    public final static int Client_E15159 =  15159;
    public final static int Client_E15160 =  15160;
    public final static int Client_E15161 =  15161;
    public final static int Client_E15162 =  15162;
    public final static int Client_E15163 =  15163;
    public final static int Client_E15164 =  15164;
    public final static int Client_E15165 =  15165;
    public final static int Client_E15166 =  15166;
    public final static int Client_E15167 =  15167;
    public final static int Client_E15168 =  15168;
    public final static int Client_E15169 =  15169;
    public final static int Client_E15170 =  15170;
    public final static int Client_E15171 =  15171;
    public final static int Client_E15172 =  15172;
    public final static int Client_E15173 =  15173;
    public final static int Client_E15176 =  15176;
    public final static int Client_E15177 =  15177;
    public final static int Client_E15178 =  15178;
    public final static int Client_E15179 =  15179;
    public final static int Client_E15180 =  15180;
    public final static int Client_E15181 =  15181;
    public final static int Client_E15182 =  15182;
    public final static int Client_E15183 =  15183;
    public final static int Client_E15184 =  15184;
    public final static int Client_E15185 =  15185;
    public final static int Client_E15186 =  15186;
    public final static int Client_E15187 =  15187;
    public final static int Client_E15188 =  15188;
    public final static int Client_E15189 =  15189;
    public final static int Client_E15190 =  15190;
    public final static int Client_E15191 =  15191;
    public final static int Client_E15192 =  15192;
    public final static int Client_E15193 =  15193;
    public final static int Client_E15194 =  15194;
    public final static int Client_E15195 =  15195;
    public final static int Client_E15196 =  15196;
    public final static int Client_E15198 =  15198;
    public final static int Client_E15199 =  15199;
    public final static int Client_E15200 =  15200;
    public final static int Client_E15201 =  15201;
    public final static int Client_E15202 =  15202;
    public final static int Client_E15203 =  15203;
    public final static int Client_E15225 =  15225;
    public final static int Client_E15226 =  15226;
    public final static int Client_E15227 =  15227;
    public final static int Client_E15228 =  15228;
    public final static int Client_E15229 =  15229;
    public final static int Client_E15230 =  15230;
    public final static int Client_E15231 =  15231;
    public final static int Client_E15232 =  15232;
    public final static int Client_E15233 =  15233;
    public final static int Client_E15234 =  15234;
    public final static int Client_E15243 =  15243;
    public final static int Client_E15244 =  15244;
    public final static int Client_E15245 =  15245;
    public final static int Client_E15246 =  15246;
    public final static int Client_E15247 =  15247;
    public final static int Client_E15248 =  15248;
    public final static int Client_E15249 =  15249;
    public final static int Client_E15250 =  15250;
    public final static int Client_E15251 =  15251;
    public final static int Client_E15252 =  15252;
    public final static int Client_E15253 =  15253;
    public final static int Client_E15254 =  15254;
    public final static int Client_E15255 =  15255;
    public final static int Client_E15258 =  15258;
    public final static int Client_E15259 =  15259;
    public final static int Client_E15260 =  15260;
    public final static int Client_E15261 =  15261;
    public final static int Client_E15262 =  15262;
    public final static int Client_E15263 =  15263;
    public final static int Client_E15265 =  15265;
    public final static int Client_E15266 =  15266;
    public final static int Client_E15267 =  15267;
    public final static int Client_E15270 =  15270;
    public final static int Client_E15271 =  15271;
    public final static int Client_E15272 =  15272;
    public final static int Client_E15273 =  15273;
    public final static int Client_E15275 =  15275;
    public final static int Client_E15276 =  15276;
    public final static int Client_E15278 =  15278;
    public final static int Client_E15279 =  15279;
    public final static int Client_E15280 =  15280;
    public final static int Client_E15281 =  15281;
    public final static int Client_E15282 =  15282;
    public final static int Client_E15284 =  15284;
    public final static int Client_E15285 =  15285;
    public final static int Client_E15286 =  15286;
    public final static int Client_E15288 =  15288;
    public final static int Client_E15290 =  15290;
    public final static int Client_E15291 =  15291;
    public final static int Client_E15292 =  15292;
    public final static int Client_E15293 =  15293;
    public final static int Client_E15294 =  15294;
    public final static int Client_E15295 =  15295;
    public final static int Client_E15296 =  15296;
    public final static int Client_E15298 =  15298;
    public final static int Client_E15299 =  15299;
    public final static int Client_E15300 =  15300;
    public final static int Client_E15301 =  15301;
    public final static int Client_E15302 =  15302;
    public final static int Client_E15303 =  15303;
    public final static int Client_E15304 =  15304;
    public final static int Client_E15305 =  15305;
    public final static int Client_E15306 =  15306;
    public final static int Client_E15307 =  15307;
    public final static int Client_E15308 =  15308;
    public final static int Client_E15309 =  15309;
    public final static int Client_E15312 =  15312;
    public final static int Client_E15344 =  15344;
    public final static int Client_E15347 =  15347;
    public final static int Client_E15348 =  15348;
    public final static int Client_E15349 =  15349;
    public final static int Client_E15350 =  15350;
    public final static int Client_E15351 =  15351;
    public final static int Client_E15352 =  15352;
    public final static int Client_E15353 =  15353;
    public final static int Client_E15354 =  15354;
    public final static int Client_E15355 =  15355;
    public final static int Client_E15356 =  15356;
    public final static int Client_E15357 =  15357;
    public final static int Client_E15358 =  15358;
    public final static int Client_E15359 =  15359;
    public final static int Client_E15360 =  15360;
    public final static int Client_E15361 =  15361;
    public final static int Client_E15362 =  15362;
    public final static int Client_E15363 =  15363;
    public final static int Client_E15364 =  15364;
    public final static int Client_E15365 =  15365;
    public final static int Client_E15366 =  15366;
    public final static int Client_E15367 =  15367;
    public final static int Client_E15368 =  15368;
    public final static int Client_E15369 =  15369;
    public final static int Client_E15370 =  15370;
    public final static int Client_E15371 =  15371;
    public final static int Client_E15372 =  15372;
    public final static int Client_E15373 =  15373;
    public final static int Client_E15374 =  15374;
    public final static int Client_E15376 =  15376;
    public final static int Client_E15382 =  15382;
    public final static int Client_E15383 =  15383;
    public final static int Client_E15384 =  15384;
    public final static int Client_E15385 =  15385;
    public final static int Client_E15386 =  15386;
    public final static int Client_E15387 =  15387;
    public final static int Client_E15388 =  15388;
    public final static int Client_E15389 =  15389;
    public final static int Client_E15390 =  15390;
    public final static int Client_E15392 =  15392;
    public final static int Client_E15393 =  15393;
    public final static int Client_E15394 =  15394;
    public final static int Client_E15395 =  15395;
    public final static int Client_E15396 =  15396;
    public final static int Client_E15397 =  15397;
    public final static int Client_E15398 =  15398;
    public final static int Client_E15403 =  15403;
    public final static int Client_E15406 =  15406;
    public final static int Client_E15407 =  15407;
    public final static int Client_E15408 =  15408;
    public final static int Client_E15409 =  15409;
    public final static int Client_E15410 =  15410;
    public final static int Client_E15411 =  15411;
    public final static int Client_E15413 =  15413;
    public final static int Client_E15414 =  15414;
    public final static int Client_E15415 =  15415;
    public final static int Client_E15416 =  15416;
    public final static int Client_E15417 =  15417;
    public final static int Client_E15418 =  15418;
    public final static int Client_E15419 =  15419;
    public final static int Client_E15420 =  15420;
    public final static int Client_E15421 =  15421;
    public final static int Client_E15422 =  15422;
    public final static int Client_E15423 =  15423;
    public final static int Client_E15424 =  15424;
    public final static int Client_E15425 =  15425;
    public final static int Client_E15426 =  15426;
    public final static int Client_E15427 =  15427;
    public final static int Client_E15428 =  15428;
    public final static int Client_E15433 =  15433;
    public final static int Client_E15434 =  15434;
    public final static int Client_E15435 =  15435;
    public final static int Client_E15436 =  15436;
    public final static int Client_E15437 =  15437;
    public final static int Client_E15438 =  15438;
    public final static int Client_E15439 =  15439;
    public final static int Client_E15440 =  15440;
    public final static int Client_E15441 =  15441;
    public final static int Client_E15442 =  15442;
    public final static int Client_E15443 =  15443;
    public final static int Client_E15444 =  15444;
    public final static int Client_E15445 =  15445;
    public final static int Client_E15446 =  15446;
    public final static int Client_E15447 =  15447;
    public final static int Client_E15448 =  15448;
    public final static int Client_E15449 =  15449;
    public final static int Client_E15450 =  15450;
    public final static int Client_E15451 =  15451;
    public final static int Client_E15452 =  15452;
    public final static int Client_E15453 =  15453;
    public final static int Client_E15454 =  15454;
    public final static int Client_E15455 =  15455;
    public final static int Client_E15456 =  15456;
    public final static int Client_E15457 =  15457;
    public final static int Client_E15458 =  15458;
    public final static int Client_E15459 =  15459;
    public final static int Client_E15460 =  15460;
    public final static int Client_E15461 =  15461;
    public final static int Client_E15462 =  15462;
    public final static int Client_E15463 =  15463;
    public final static int Client_E15464 =  15464;
    public final static int Client_E15465 =  15465;
    public final static int Client_E15466 =  15466;
    public final static int Client_E15467 =  15467;
    public final static int Client_E15468 =  15468;
    public final static int Client_E15469 =  15469;
    public final static int Client_E15470 =  15470;
    public final static int Client_E15471 =  15471;
    public final static int Client_E15472 =  15472;
    public final static int Client_E15473 =  15473;
    public final static int Client_E15474 =  15474;
    public final static int Client_E15475 =  15475;
    public final static int Client_E15476 =  15476;
    public final static int Client_E15477 =  15477;
    public final static int Client_E15478 =  15478;
    public final static int Client_E15479 =  15479;
    public final static int Client_E15480 =  15480;
    public final static int Client_E15481 =  15481;
    public final static int Client_E15482 =  15482;
    public final static int Client_E15483 =  15483;
    public final static int Client_E15484 =  15484;
    public final static int Client_E15485 =  15485;
    public final static int Client_E15486 =  15486;
    public final static int Client_E15487 =  15487;
    public final static int Client_E15488 =  15488;
    public final static int Client_E15489 =  15489;
    public final static int Client_E15491 =  15491;
    public final static int Client_E15492 =  15492;
    public final static int Client_E15493 =  15493;
    public final static int Client_E15494 =  15494;
    public final static int Client_E15495 =  15495;
    public final static int Client_E15496 =  15496;
    public final static int Client_E15497 =  15497;
    public final static int Client_E15498 =  15498;
    public final static int Client_E15499 =  15499;
    public final static int Client_E15500 =  15500;
    public final static int Client_E15501 =  15501;
    public final static int Client_E15502 =  15502;
    public final static int Client_E15503 =  15503;
    public final static int Client_E15504 =  15504;
    public final static int Client_E15505 =  15505;
    public final static int Client_E15506 =  15506;
    public final static int Client_E15507 =  15507;
    public final static int Client_E15508 =  15508;
    public final static int Client_E15510 =  15510;
    public final static int Client_E15511 =  15511;
    public final static int Client_E15512 =  15512;
    public final static int Client_E15513 =  15513;
    public final static int Client_E15514 =  15514;
    public final static int Client_E15515 =  15515;
    public final static int Client_E15516 =  15516;
    public final static int Client_E15517 =  15517;
    public final static int Client_E15518 =  15518;
    public final static int Client_E15519 =  15519;
    public final static int Client_E15520 =  15520;
    public final static int Client_E15521 =  15521;
    public final static int Client_E15522 =  15522;
    public final static int Client_E15523 =  15523;
    public final static int Client_E15524 =  15524;
    public final static int Client_E15525 =  15525;
    public final static int Client_E15526 =  15526;
    public final static int Client_E15527 =  15527;
    public final static int Client_E15528 =  15528;
    public final static int Client_E15529 =  15529;
    public final static int Client_E15530 =  15530;
    public final static int Client_E15531 =  15531;
    public final static int Client_E15532 =  15532;
    public final static int Client_E15533 =  15533;
    public final static int Client_E15534 =  15534;
    public final static int Client_E15535 =  15535;
    public final static int Client_E15536 =  15536;
    public final static int Client_E15537 =  15537;
    public final static int Client_E15538 =  15538;
    public final static int Client_E15539 =  15539;
    public final static int Client_E15540 =  15540;
    public final static int Client_E15541 =  15541;
    public final static int Client_E15542 =  15542;
    public final static int Client_E15543 =  15543;
    public final static int Client_E15544 =  15544;
    public final static int Client_E15545 =  15545;
    public final static int Client_E15546 =  15546;
    public final static int Client_E15551 =  15551;
    public final static int Client_E15553 =  15553;
    public final static int Client_E15554 =  15554;
    public final static int Client_E15555 =  15555;
    public final static int Client_E15556 =  15556;
    public final static int Client_E15557 =  15557;
    public final static int Client_E15558 =  15558;
    public final static int Client_E15559 =  15559;
    public final static int Client_E15560 =  15560;
    public final static int Client_E15561 =  15561;
    public final static int Client_E15562 =  15562;
    public final static int Client_E15563 =  15563;
    public final static int Client_E15564 =  15564;
    public final static int Client_E15565 =  15565;
    public final static int Client_E15566 =  15566;
    public final static int Client_E15567 =  15567;
    public final static int Client_E15568 =  15568;
    public final static int Client_E15569 =  15569;
    public final static int Client_E15570 =  15570;
    public final static int Client_E15571 =  15571;
    public final static int Client_E15572 =  15572;
    public final static int Client_E15573 =  15573;
    public final static int Client_E15574 =  15574;
    public final static int Client_E15575 =  15575;
    public final static int Client_E15576 =  15576;
    public final static int Client_E15577 =  15577;
    public final static int Client_E15578 =  15578;
    public final static int Client_E15579 =  15579;
    public final static int Client_E15580 =  15580;
    public final static int Client_E15581 =  15581;
    public final static int Client_E15582 =  15582;
    public final static int Client_E15583 =  15583;
    public final static int Client_E15587 =  15587;
    public final static int Client_E15588 =  15588;
    public final static int Client_E15589 =  15589;
    public final static int Client_E15590 =  15590;
    public final static int Client_E15591 =  15591;
    public final static int Client_E15593 =  15593;
    public final static int Client_E15594 =  15594;
    public final static int Client_E15595 =  15595;
    public final static int Client_E15598 =  15598;
    public final static int Client_E15599 =  15599;
    public final static int Client_E15600 =  15600;
    public final static int Client_E15601 =  15601;
    public final static int Client_E15602 =  15602;
    public final static int Client_E15603 =  15603;
    public final static int Client_E15604 =  15604;
    public final static int Client_E15605 =  15605;
    public final static int Client_E15629 =  15629;
    public final static int Client_E15630 =  15630;
    public final static int Client_E15631 =  15631;
    public final static int Client_E15632 =  15632;
    public final static int Client_E15633 =  15633;
    public final static int Client_E15634 =  15634;
    public final static int Client_E15635 =  15635;
    public final static int Client_E15636 =  15636;
    public final static int Client_E15637 =  15637;
    public final static int Client_E15638 =  15638;
    public final static int Client_E15639 =  15639;
    public final static int Client_E15640 =  15640;

    /**
     * Event Code Constants interface.
     */
    public static final int Client_E16399 = 16399;
    public static final int Client_E16400 = 16400;
    public static final int Client_E16401 = 16401;
    public static final int Client_E16402 = 16402;
    public static final int Client_E16405 = 16405;
    public static final int Client_E16407 = 16407;
    public static final int Client_E16409 = 16409;
    public static final int Client_E16417 = 16417;
    public static final int Client_E16420 = 16420;
    public static final int Client_E16429 = 16429;
    public static final int Client_E16430 = 16430;
    public static final int Client_E16431 = 16431;
    public static final int Client_E16432 = 16432;
    public static final int Client_E16433 = 16433;
    public static final int Client_E16434 = 16434;
    public static final int Client_E16435 = 16435;
    public static final int Client_E16436 = 16436;
    public static final int Client_E16437 = 16437;
    public static final int Client_E16438 = 16438;
    public static final int Client_E16439 = 16439;
    public static final int Client_E16440 = 16440;
    public static final int Client_E16441 = 16441;
    public static final int Client_E16442 = 16442;
    public static final int Client_E16443 = 16443;
    public static final int Client_E16444 = 16444;
    public static final int Client_E16445 = 16445;
    public static final int Client_E16446 = 16446;
    public static final int Client_E16450 = 16450;
    public static final int Client_E16454 = 16454;
    public static final int Client_E16455 = 16455;
    public static final int Client_E16460 = 16460;
    public static final int Client_E16461 = 16461;
    public static final int Client_E16462 = 16462;
    public static final int Client_E16463 = 16463;
    public static final int Client_E16464 = 16464;
    public static final int Client_E16465 = 16465;
    public static final int Client_E16466 = 16466;
    public static final int Client_E16467 = 16467;
    public static final int Client_E16468 = 16468;
    public static final int Client_E16477 = 16477;
    public static final int Client_E16478 = 16478;
    public static final int Client_E16479 = 16479;
    public static final int Client_E16480 = 16480;
    public static final int Client_E16481 = 16481;
    public static final int Client_E16482 = 16482;
    public static final int Client_E16483 = 16483;
    public static final int Client_E16484 = 16484;
    public static final int Client_E16485 = 16485;
    public static final int Client_E16486 = 16486;
    public static final int Client_E16487 = 16487;
    public static final int Client_E16488 = 16488;
    public static final int Client_E16489 = 16489;
    public static final int Client_E16490 = 16490;
    public static final int Client_E16491 = 16491;
    public static final int Client_E16493 = 16493;
    public static final int Client_E16496 = 16496;
    public static final int Client_E16497 = 16497;
    public static final int Client_E16498 = 16498;
    public static final int Client_E16499 = 16499;
    public static final int Client_E16500 = 16500;
    public static final int Client_E16501 = 16501;
    public static final int Client_E16502 = 16502;
    public static final int Client_E16503 = 16503;
    public static final int Client_E16504 = 16504;
    public static final int Client_E16507 = 16507;
    public static final int Client_E16508 = 16508;
    public static final int Client_E16509 = 16509;
    public static final int Client_E16516 = 16516;
    public static final int Client_E16517 = 16517;
    public static final int Client_E16518 = 16518;
    public static final int Client_E16519 = 16519;
    public static final int Client_E16520 = 16520;
    public static final int Client_E16521 = 16521;
    public static final int Client_E16522 = 16522;
    public static final int Client_E16523 = 16523;
    public static final int Client_E16525 = 16525;
    public static final int Client_E16527 = 16527;
    public static final int Client_E16528 = 16528;
    public static final int Client_E16529 = 16529;
    public static final int Client_E16530 = 16530;
    public static final int Client_E16531 = 16531;
    public static final int Client_E16532 = 16532;
    public static final int Client_E16533 = 16533;
    public static final int Client_E16535 = 16535;
    public static final int Client_E16537 = 16537;
    public static final int Client_E16539 = 16539;
    public static final int Client_E16540 = 16540;
    public static final int Client_E16541 = 16541;
    public static final int Client_E16542 = 16542;
    public static final int Client_E16543 = 16543;
    public static final int Client_E16544 = 16544;
    public static final int Client_E16545 = 16545;
    public static final int Client_E16546 = 16546;
    public static final int Client_E16547 = 16547;
    public static final int Client_E16548 = 16548;
    public static final int Client_E16549 = 16549;
    public static final int Client_E16551 = 16551;
    public static final int Client_E16552 = 16552;
    public static final int Client_E16553 = 16553;
    public static final int Client_E16554 = 16554;
    public static final int Client_E16555 = 16555;
    public static final int Client_E16556 = 16556;
    public static final int Client_E16557 = 16557;
    public static final int Client_E16558 = 16558;
    public static final int Client_E16560 = 16560;
    public static final int Client_E16561 = 16561;
    public static final int Client_E16563 = 16563;
    public static final int Client_E16564 = 16564;
    public static final int Client_E16565 = 16565;
    public static final int Client_E16566 = 16566;
    public static final int Client_E16567 = 16567;
    public static final int Client_E16568 = 16568;
    public static final int Client_E16569 = 16569;
    public static final int Client_E16570 = 16570;
    public static final int Client_E16571 = 16571;
    public static final int Client_E16572 = 16572;
    public static final int Client_E16573 = 16573;
    public static final int Client_E16574 = 16574;
    public static final int Client_E16575 = 16575;
    public static final int Client_E16576 = 16576;
    public static final int Client_E16577 = 16577;
    public static final int Client_E16578 = 16578;
    public static final int Client_E16579 = 16579;
    public static final int Client_E16580 = 16580;
    public static final int Client_E16581 = 16581;
    public static final int Client_E16582 = 16582;
    public static final int Client_E16583 = 16583;
    public static final int Client_E16584 = 16584;
    public static final int Client_E16585 = 16585;
    public static final int Client_E16586 = 16586;
    public static final int Client_E16588 = 16588;
    public static final int Client_E16589 = 16589;
    public static final int Client_E16590 = 16590;
    public static final int Client_E16591 = 16591;
    public static final int Client_E16592 = 16592;
    public static final int Client_E16593 = 16593;
    public static final int Client_E16594 = 16594;
    public static final int Client_E16595 = 16595;
    public static final int Client_E16596 = 16596;
    public static final int Client_E16597 = 16597;
    public static final int Client_E16598 = 16598;
    public static final int Client_E16600 = 16600;
    public static final int Client_E16601 = 16601;
    public static final int Client_E16602 = 16602;
    public static final int Client_E16603 = 16603;
    public static final int Client_E16604 = 16604;
    public static final int Client_E16605 = 16605;
    public static final int Client_E16606 = 16606;
    public static final int Client_E16607 = 16607;
    public static final int Client_E16608 = 16608;
    public static final int Client_E16609 = 16609;
    public static final int Client_E16610 = 16610;
    public static final int Client_E16611 = 16611;
    public static final int Client_E16612 = 16612;
    public static final int Client_E16613 = 16613;
    public static final int Client_E16614 = 16614;
    public static final int Client_E16615 = 16615;
    public static final int Client_E16616 = 16616;
    public static final int Client_E16617 = 16617;
    public static final int Client_E16618 = 16618;
    public static final int Client_E16619 = 16619;
    public static final int Client_E16620 = 16620;
    public static final int Client_E16621 = 16621;
    public static final int Client_E16622 = 16622;
    public static final int Client_E16623 = 16623;
    public static final int Client_E16624 = 16624;
    public static final int Client_E16625 = 16625;
    public static final int Client_E16626 = 16626;
    public static final int Client_E16627 = 16627;
    public static final int Client_E16628 = 16628;
    public static final int Client_E16629 = 16629;
    public static final int Client_E16630 = 16630;
    public static final int Client_E16631 = 16631;
    public static final int Client_E16632 = 16632;
    public static final int Client_E16633 = 16633;
    public static final int Client_E16634 = 16634;
    public static final int Client_E16635 = 16635;
    public static final int Client_E16636 = 16636;
    public static final int Client_E16638 = 16638;
    public static final int Client_E16639 = 16639;
    public static final int Client_E16640 = 16640;
    public static final int Client_E16641 = 16641;
    public static final int Client_E16642 = 16642;
    public static final int Client_E16643 = 16643;
    public static final int Client_E16644 = 16644;
    public static final int Client_E16645 = 16645;
    public static final int Client_E16646 = 16646;
    public static final int Client_E16647 = 16647;
    public static final int Client_E16648 = 16648;
    public static final int Client_E16649 = 16649;
    public static final int Client_E16650 = 16650;
    public static final int Client_E16651 = 16651;
    public static final int Client_E16652 = 16652;
    public static final int Client_E16653 = 16653;
    public static final int Client_E16654 = 16654;
    public static final int Client_E16655 = 16655;
    public static final int Client_E16656 = 16656;
    public static final int Client_E16657 = 16657;
    public static final int Client_E16658 = 16658;
    public static final int Client_E16659 = 16659;
    public static final int Client_E16660 = 16660;
    public static final int Client_E16661 = 16661;
    public static final int Client_E16662 = 16662;
    public static final int Client_E16663 = 16663;
    public static final int Client_E16664 = 16664;
    public static final int Client_E16665 = 16665;
    public static final int Client_E16666 = 16666;
    public static final int Client_E16667 = 16667;
    public static final int Client_E16668 = 16668;
    public static final int Client_E16669 = 16669;
    public static final int Client_E16670 = 16670;
    public static final int Client_E16671 = 16671;
    public static final int Client_E16672 = 16672;
    public static final int Client_E16673 = 16673;
    public static final int Client_E16674 = 16674;
    public static final int Client_E16675 = 16675;
    public static final int Client_E16676 = 16676;
    public static final int Client_E16677 = 16677;
    public static final int Client_E16678 = 16678;
    public static final int Client_E16679 = 16679;
    public static final int Client_E16680 = 16680;
    public static final int Client_E16681 = 16681;
    public static final int Client_E16682 = 16682;
    public static final int Client_E16683 = 16683;
    public static final int Client_E16684 = 16684;
    public static final int Client_E16685 = 16685;
    public static final int Client_E16686 = 16686;
    public static final int Client_E16687 = 16687;
    public static final int Client_E16688 = 16688;
    public static final int Client_E16689 = 16689;
    public static final int Client_E16690 = 16690;
    public static final int Client_E16691 = 16691;
    public static final int Client_E16692 = 16692;
    public static final int Client_E16693 = 16693;
    public static final int Client_E16695 = 16695;
    public static final int Client_E16696 = 16696;
    public static final int Client_E16701 = 16701;
    public static final int Client_E16702 = 16702;
    public static final int Client_E16703 = 16703;
    public static final int Client_E16704 = 16704;
    public static final int Client_E16705 = 16705;
    public static final int Client_E16706 = 16706;
    public static final int Client_E16707 = 16707;
    public static final int Client_E16708 = 16708;
    public static final int Client_E16709 = 16709;
    public static final int Client_E16710 = 16710;
    public static final int Client_E16711 = 16711;
    public static final int Client_E16712 = 16712;
    public static final int Client_E16713 = 16713;
    public static final int Client_E16714 = 16714;
    public static final int Client_E16715 = 16715;
    public static final int Client_E16716 = 16716;
    public static final int Client_E16717 = 16717;
    public static final int Client_E16718 = 16718;
    public static final int Client_E16719 = 16719;
    public static final int Client_E16720 = 16720;
    public static final int Client_E16721 = 16721;
    public static final int Client_E16723 = 16723;
    public static final int Client_E16724 = 16724;
    public static final int Client_E16726 = 16726;
    public static final int Client_E16727 = 16727;
    public static final int Client_E16729 = 16729;
    public static final int Client_E16730 = 16730;
    public static final int Client_E16731 = 16731;
    public static final int Client_E16732 = 16732;
    public static final int Client_E16733 = 16733;
    public static final int Client_E16734 = 16734;
    public static final int Client_E16735 = 16735;
    public static final int Client_E16736 = 16736;
    public static final int Client_E16737 = 16737;
    public static final int Client_E16739 = 16739;
    public static final int Client_E16740 = 16740;
    public static final int Client_E16741 = 16741;
    public static final int Client_E16742 = 16742;
    public static final int Client_E16743 = 16743;
    public static final int Client_E16744 = 16744;
    public static final int Client_E16745 = 16745;
    public static final int Client_E16746 = 16746;
    public static final int Client_E16748 = 16748;
    public static final int Client_E16749 = 16749;
    public static final int Client_E16750 = 16750;
    public static final int Client_E16751 = 16751;
    public static final int Client_E16752 = 16752;
    public static final int Client_E16753 = 16753;
    public static final int Client_E16754 = 16754;
    public static final int Client_E16755 = 16755;
    public static final int Client_E16756 = 16756;
    public static final int Client_E16757 = 16757;
    public static final int Client_E16758 = 16758;
    public static final int Client_E16759 = 16759;
    public static final int Client_E16760 = 16760;
    public static final int Client_E16761 = 16761;
    public static final int Client_E16762 = 16762;
    public static final int Client_E16763 = 16763;
    public static final int Client_E16764 = 16764;
    public static final int Client_E16765 = 16765;
    public static final int Client_E16766 = 16766;
    public static final int Client_E16768 = 16768;
    public static final int Client_E16770 = 16770;
    public static final int Client_E16772 = 16772;
    public static final int Client_E16773 = 16773;
    public static final int Client_E16775 = 16775;
    public static final int Client_E16776 = 16776;
    public static final int Client_E16777 = 16777;
    public static final int Client_E16780 = 16780;
    public static final int Client_E16781 = 16781;
    public static final int Client_E16783 = 16783;
    public static final int Client_E16784 = 16784;
    public static final int Client_E16785 = 16785;
    public static final int Client_E16786 = 16786;
    public static final int Client_E16787 = 16787;
    public static final int Client_E16788 = 16788;
    public static final int Client_E16789 = 16789;
    public static final int Client_E16790 = 16790;
    public static final int Client_E16791 = 16791;
    public static final int Client_E16792 = 16792;
    public static final int Client_E16793 = 16793;
    public static final int Client_E16794 = 16794;
    public static final int Client_E16795 = 16795;
    public static final int Client_E16796 = 16796;
    public static final int Client_E16797 = 16797;
    public static final int Client_E16798 = 16798;
    public static final int Client_E16799 = 16799;
    public static final int Client_E16805 = 16805;
    public static final int Client_E16812 = 16812;
    public static final int Client_E16813 = 16813;
    public static final int Client_E16820 = 16820;
    public static final int Client_E16821 = 16821;
    public static final int Client_E16822 = 16822;
    public static final int Client_E16823 = 16823;
    public static final int Client_E16824 = 16824;
    public static final int Client_E16825 = 16825;
    public static final int Client_E16826 = 16826;
    public static final int Client_E16827 = 16827;
    public static final int Client_E16828 = 16828;
    public static final int Client_E16829 = 16829;
    public static final int Client_E16830 = 16830;
    public static final int Client_E16831 = 16831;
    public static final int Client_E16832 = 16832;
    public static final int Client_E16833 = 16833;
    public static final int Client_E16834 = 16834;
    public static final int Client_E16835 = 16835;
    public static final int Client_E16836 = 16836;
    public static final int Client_E16837 = 16837;
    public static final int Client_E16838 = 16838;
    public static final int Client_E16839 = 16839;
    public static final int Client_E16840 = 16840;
    public static final int Client_E16841 = 16841;
    public static final int Client_E16842 = 16842;
    public static final int Client_E16843 = 16843;
    public static final int Client_E16844 = 16844;
    public static final int Client_E16845 = 16845;
    public static final int Client_E16846 = 16846;
    public static final int Client_E16847 = 16847;
    public static final int Client_E16848 = 16848;
    public static final int Client_E16849 = 16849;
    public static final int Client_E16850 = 16850;
    public static final int Client_E16851 = 16851;
    public static final int Client_E16852 = 16852;
    public static final int Client_E16853 = 16853;
    public static final int Client_E16854 = 16854;
    public static final int Client_E16855 = 16855;
    public static final int Client_E16856 = 16856;
    public static final int Client_E16857 = 16857;
    public static final int Client_E16858 = 16858;
    public static final int Client_E16859 = 16859;
    public static final int Client_E16860 = 16860;
    public static final int Client_E16861 = 16861;
    public static final int Client_E16862 = 16862;
    public static final int Client_E16863 = 16863;
    public static final int Client_E16864 = 16864;
    public static final int Client_E16865 = 16865;
    public static final int Client_E16866 = 16866;
    public static final int Client_E16867 = 16867;
    public static final int Client_E16868 = 16868;
    public static final int Client_E16869 = 16869;
    public static final int Client_E16870 = 16870;
    public static final int Client_E16871 = 16871;
    public static final int Client_E16872 = 16872;
    public static final int Client_E16873 = 16873;
    public static final int Client_E16954 = 16954;
    public static final int Client_E16955 = 16955;
    public static final int Client_E16956 = 16956;
    public static final int Client_E16957 = 16957;
    public static final int Client_E16958 = 16958;
    public static final int Client_E16959 = 16959;
    public static final int Client_E16960 = 16960;
    public static final int Client_E16961 = 16961;
    public static final int Client_E16962 = 16962;
    public static final int Client_E16963 = 16963;
    public static final int Client_E16964 = 16964;
    public static final int Client_E16965 = 16965;
    public static final int Client_E16966 = 16966;
    public static final int Client_E16967 = 16967;
    public static final int Client_E16968 = 16968;
    public static final int Client_E16969 = 16969;
    public static final int Client_E16970 = 16970;
    public static final int Client_E16971 = 16971;
    public static final int Client_E16972 = 16972;
    public static final int Client_E16973 = 16973;
    public static final int Client_E16974 = 16974;
    public static final int Client_E16975 = 16975;
    public static final int Client_E16976 = 16976;
    public static final int Client_E16977 = 16977;
    public static final int Client_E16978 = 16978;
    public static final int Client_E16979 = 16979;
    public static final int Client_E16980 = 16980;
    public static final int Client_E16981 = 16981;
    public static final int Client_E16982 = 16982;
    public static final int Client_E16983 = 16983;
    public static final int Client_E16985 = 16985;
    public static final int Client_E16986 = 16986;
    public static final int Client_E16987 = 16987;
    public static final int Client_E16988 = 16988;
    public static final int Client_E16989 = 16989;
    public static final int Client_E16990 = 16990;
    public static final int Client_E16991 = 16991;
    public static final int Client_E16992 = 16992;
    public static final int Client_E16993 = 16993;
    public static final int Client_E16994 = 16994;
    public static final int Client_E16995 = 16995;
    public static final int Client_E16996 = 16996;
    public static final int Client_E16997 = 16997;
    public static final int Client_E16998 = 16998;
    public static final int Client_E16999 = 16999;
    public static final int Client_E17000 = 17000;
    public static final int Client_E17001 = 17001;
    public static final int Client_E17002 = 17002;
    public static final int Client_E17003 = 17003;
    public static final int Client_E17004 = 17004;
    public static final int Client_E17005 = 17005;
    public static final int Client_E17006 = 17006;
    public static final int Client_E17007 = 17007;
    public static final int Client_E17008 = 17008;
    public static final int Client_E17009 = 17009;
    public static final int Client_E17010 = 17010;
    public static final int Client_E17011 = 17011;
    public static final int Client_E17012 = 17012;
    public static final int Client_E17013 = 17013;
    public static final int Client_E17014 = 17014;
    public static final int Client_E17015 = 17015;
    public static final int Client_E17016 = 17016;
    public static final int Client_E17017 = 17017;
    public static final int Client_E17018 = 17018;
    public static final int Client_E17019 = 17019;
    public static final int Client_E17020 = 17020;
    public static final int Client_E17021 = 17021;
    public static final int Client_E17022 = 17022;
    public static final int Client_E17023 = 17023;
    public static final int Client_E17024 = 17024;
    public static final int Client_E17025 = 17025;
    public static final int Client_E17026 = 17026;
    public static final int Client_E17027 = 17027;
    public static final int Client_E17028 = 17028;
    public static final int Client_E17029 = 17029;
    public static final int Client_E17030 = 17030;
    public static final int Client_E17031 = 17031;
    public static final int Client_E17032 = 17032;
    public static final int Client_E17033 = 17033;
    public static final int Client_E17034 = 17034;
    public static final int Client_E17035 = 17035;
    public static final int Client_E17036 = 17036;
    public static final int Client_E17037 = 17037;
    public static final int Client_E17038 = 17038;
    public static final int Client_E17039 = 17039;
    public static final int Client_E17040 = 17040;
    public static final int Client_E17041 = 17041;
    public static final int Client_E17042 = 17042;
    public static final int Client_E17043 = 17043;
    public static final int Client_E17044 = 17044;
    public static final int Client_E17046 = 17046;
    public static final int Client_E17048 = 17048;
    public static final int Client_E17049 = 17049;
    public static final int Client_E17050 = 17050;
    public static final int Client_E17051 = 17051;
    public static final int Client_E17052 = 17052;
    public static final int Client_E17053 = 17053;
    public static final int Client_E17054 = 17054;
    public static final int Client_E17055 = 17055;
    public static final int Client_E17056 = 17056;
    public static final int Client_E17057 = 17057;
    public static final int Client_E17058 = 17058;
    public static final int Client_E17059 = 17059;
    public static final int Client_E17060 = 17060;
    public static final int Client_E17061 = 17061;
    public static final int Client_E17062 = 17062;
    public static final int Client_E17063 = 17063;
    public static final int Client_E17064 = 17064;
    public static final int Client_E17065 = 17065;
    public static final int Client_E17066 = 17066;
    public static final int Client_E17067 = 17067;
    public static final int Client_E17068 = 17068;
    public static final int Client_E17069 = 17069;
    public static final int Client_E17070 = 17070;
    public static final int Client_E17071 = 17071;
    public static final int Client_E17072 = 17072;
    public static final int Client_E17073 = 17073;
    public static final int Client_E17074 = 17074;
    public static final int Client_E17075 = 17075;
    public static final int Client_E17076 = 17076;
    public static final int Client_E17077 = 17077;
    public static final int Client_E17078 = 17078;
    public static final int Client_E17080 = 17080;
    public static final int Client_E17081 = 17081;
    public static final int Client_E17082 = 17082;
    public static final int Client_E17083 = 17083;
    public static final int Client_E17084 = 17084;
    public static final int Client_E17085 = 17085;
    public static final int Client_E17086 = 17086;
    public static final int Client_E17087 = 17087;
    public static final int Client_E17088 = 17088;
    public static final int Client_E17089 = 17089;
    public static final int Client_E17090 = 17090;
    public static final int Client_E17093 = 17093;
    public static final int Client_E17094 = 17094;
    public static final int Client_E17095 = 17095;
    public static final int Client_E17096 = 17096;
    public static final int Client_E17097 = 17097;
    public static final int Client_E17098 = 17098;
    public static final int Client_E17099 = 17099;
    public static final int Client_E17100 = 17100;
    public static final int Client_E17102 = 17102;
    public static final int Client_E17103 = 17103;
    public static final int Client_E17104 = 17104;
    public static final int Client_E17105 = 17105;
    public static final int Client_E17106 = 17106;
    public static final int Client_E17107 = 17107;
    public static final int Client_E17108 = 17108;
    public static final int Client_E17109 = 17109;
    public static final int Client_E17110 = 17110;
    public static final int Client_E17111 = 17111;
    public static final int Client_E17112 = 17112;
    public static final int Client_E17113 = 17113;
    public static final int Client_E17114 = 17114;
    public static final int Client_E17115 = 17115;
    public static final int Client_E17116 = 17116;
    public static final int Client_E17118 = 17118;
    public static final int Client_E17119 = 17119;
    public static final int Client_E17120 = 17120;
    public static final int Client_E17121 = 17121;
    public static final int Client_E17122 = 17122;
    public static final int Client_E17124 = 17124;
    public static final int Client_E17125 = 17125;
    public static final int Client_E17126 = 17126;
    public static final int Client_E17127 = 17127;
    public static final int Client_E17128 = 17128;
    public static final int Client_E17129 = 17129;
    public static final int Client_E17130 = 17130;
    public static final int Client_E17131 = 17131;
    public static final int Client_E17132 = 17132;
    public static final int Client_E17133 = 17133;
    public static final int Client_E17134 = 17134;
    public static final int Client_E17135 = 17135;
    public static final int Client_E17136 = 17136;
    public static final int Client_E17137 = 17137;
    public static final int Client_E17138 = 17138;
    public static final int Client_E17139 = 17139;
    public static final int Client_E17140 = 17140;
    public static final int Client_E17141 = 17141;
    public static final int Client_E17142 = 17142;
    public static final int Client_E17143 = 17143;
    public static final int Client_E17144 = 17144;
    public static final int Client_E17145 = 17145;
    public static final int Client_E17146 = 17146;
    public static final int Client_E17147 = 17147;
    public static final int Client_E17148 = 17148;
    public static final int Client_E17149 = 17149;
    public static final int Client_E17150 = 17150;
    public static final int Client_E17151 = 17151;
    public static final int Client_E17152 = 17152;
    public static final int Client_E17153 = 17153;
    public static final int Client_E17154 = 17154;
    public static final int Client_E17156 = 17156;
    public static final int Client_E17157 = 17157;
    public static final int Client_E17158 = 17158;
    public static final int Client_E17159 = 17159;
    public static final int Client_E17160 = 17160;
    public static final int Client_E17161 = 17161;
    public static final int Client_E17162 = 17162;
    public static final int Client_E17163 = 17163;
    public static final int Client_E17164 = 17164;
    public static final int Client_E17165 = 17165;
    public static final int Client_E17166 = 17166;
    public static final int Client_E17167 = 17167;
    public static final int Client_E17168 = 17168;
    public static final int Client_E17169 = 17169;
    public static final int Client_E17170 = 17170;
    public static final int Client_E17172 = 17172;
    public static final int Client_E17173 = 17173;
    public static final int Client_E17174 = 17174;
    public static final int Client_E17175 = 17175;
    public static final int Client_E17176 = 17176;
    public static final int Client_E17177 = 17177;
    public static final int Client_E17178 = 17178;
    public static final int Client_E17179 = 17179;
    public static final int Client_E17180 = 17180;
    public static final int Client_E17181 = 17181;
    public static final int Client_E17182 = 17182;
    public static final int Client_E17183 = 17183;
    public static final int Client_E17184 = 17184;
    public static final int Client_E17185 = 17185;
    public static final int Client_E17186 = 17186;
    public static final int Client_E17187 = 17187;
    public static final int Client_E17188 = 17188;
    public static final int Client_E17189 = 17189;
    public static final int Client_E17190 = 17190;
    public static final int Client_E17191 = 17191;
    public static final int Client_E17192 = 17192;
    public static final int Client_E17193 = 17193;
    public static final int Client_E17194 = 17194;
    public static final int Client_E17195 = 17195;
    public static final int Client_E17197 = 17197;
    public static final int Client_E17198 = 17198;
    public static final int Client_E17199 = 17199;
    public static final int Client_E17200 = 17200;
    public static final int Client_E17201 = 17201;
    public static final int Client_E17202 = 17202;
    public static final int Client_E17203 = 17203;
    public static final int Client_E17204 = 17204;

    // Integer constants for Client event codes.
	public static final int Client_E17205 = 17205 ;

	public static final int Client_E17206 = 17206 ;

	public static final int Client_E17207 = 17207 ;

	public static final int Client_E17208 = 17208 ;

	public static final int Client_E17209 = 17209 ;

	public static final int Client_E17210 = 17210 ;

	public static final int Client_E17211 = 17211 ;

	public static final int Client_E17212 = 17212 ;

	public static final int Client_E17213 = 17213 ;

	public static final int Client_E17214 = 17214 ;

	public static final int Client_E17215 = 17215 ;

	public static final int Client_E17216 = 17216 ;

	public static final int Client_E17217 = 17217 ;

	public static final int Client_E17218 = 17218 ;

	public static final int Client_E17219 = 17219 ;

	public static final int Client_E17220 = 17220 ;

	public static final int Client_E17221 = 17221 ;

	public static final int Client_E17222 = 17222 ;

	public static final int Client_E17223 = 17223 ;

	public static final int Client_E17224 = 17224 ;

	public static final int Client_E17225 = 17225 ;

	public static final int Client_E17226 = 17226 ;

	public static final int Client_E17227 = 17227 ;

	public static final int Client_E17228 = 17228 ;

	public static final int Client_E17229 = 17229 ;

	public static final int Client_E17230 = 17230 ;

	public static final int Client_E17231 = 17231 ;

	public static final int Client_E17232 = 17232 ;

	public static final int Client_E17233 = 17233 ;

	public static final int Client_E17234 = 17234 ;

	public static final int Client_E17235 = 17235 ;

	public static final int Client_E17236 = 17236 ;

	public static final int Client_E17237 = 17237 ;

	public static final int Client_E17238 = 17238 ;

	public static final int Client_E17240 = 17240 ;

	public static final int Client_E17241 = 17241 ;

	public static final int Client_E17242 = 17242 ;

	public static final int Client_E17243 = 17243 ;

	public static final int Client_E17244 = 17244 ;

	public static final int Client_E17245 = 17245 ;

	public static final int Client_E17246 = 17246 ;

	public static final int Client_E17247 = 17247 ;

	public static final int Client_E17248 = 17248 ;

	public static final int Client_E17249 = 17249 ;

	public static final int Client_E17250 = 17250 ;

	public static final int Client_E17251 = 17251 ;

	public static final int Client_E17252 = 17252 ;

	public static final int Client_E17253 = 17253 ;

	public static final int Client_E17254 = 17254 ;

	public static final int Client_E17255 = 17255 ;

	public static final int Client_E17256 = 17256 ;

	public static final int Client_E17257 = 17257 ;

	public static final int Client_E17259 = 17259 ;

	public static final int Client_E17260 = 17260 ;

	public static final int Client_E17261 = 17261 ;

	public static final int Client_E17262 = 17262 ;

	public static final int Client_E17263 = 17263 ;

	public static final int Client_E17264 = 17264 ;

	public static final int Client_E17265 = 17265 ;

	public static final int Client_E17266 = 17266 ;

	public static final int Client_E17267 = 17267 ;

	public static final int Client_E17268 = 17268 ;

	public static final int Client_E17269 = 17269 ;

	public static final int Client_E17270 = 17270 ;

	public static final int Client_E17271 = 17271 ;

	public static final int Client_E17273 = 17273 ;

	public static final int Client_E17274 = 17274 ;

	public static final int Client_E17275 = 17275 ;

	public static final int Client_E17276 = 17276 ;

	public static final int Client_E17277 = 17277 ;

	public static final int Client_E17281 = 17281 ;

	public static final int Client_E17282 = 17282 ;

	public static final int Client_E17283 = 17283 ;

	public static final int Client_E17284 = 17284 ;

	public static final int Client_E17285 = 17285 ;

	public static final int Client_E17287 = 17287 ;

	public static final int Client_E17288 = 17288 ;

	public static final int Client_E17289 = 17289 ;

	public static final int Client_E17290 = 17290 ;

	public static final int Client_E17291 = 17291 ;

	public static final int Client_E17292 = 17292 ;

	public static final int Client_E17295 = 17295 ;

	public static final int Client_E17296 = 17296 ;

	public static final int Client_E17299 = 17299 ;

	public static final int Client_E17300 = 17300 ;

	public static final int Client_E17301 = 17301 ;

	public static final int Client_E17302 = 17302 ;

	public static final int Client_E17350 = 17350 ;

	public static final int Client_E17351 = 17351 ;

	public static final int Client_E17352 = 17352 ;

	public static final int Client_E17353 = 17353 ;

	public static final int Client_E17354 = 17354 ;

	public static final int Client_E17355 = 17355 ;

	public static final int Client_E17356 = 17356 ;

	public static final int Client_E17357 = 17357 ;

	public static final int Client_E17358 = 17358 ;

	public static final int Client_E17359 = 17359 ;

	public static final int Client_E17360 = 17360 ;

	public static final int Client_E17361 = 17361 ;

	public static final int Client_E17362 = 17362 ;

	public static final int Client_E17363 = 17363 ;

	public static final int Client_E17364 = 17364 ;

	public static final int Client_E17365 = 17365 ;

	public static final int Client_E17366 = 17366 ;

	public static final int Client_E17367 = 17367 ;

	public static final int Client_E17368 = 17368 ;

	public static final int Client_E17369 = 17369 ;

	public static final int Client_E17370 = 17370 ;

	public static final int Client_E17371 = 17371 ;

	public static final int Client_E17372 = 17372 ;

	public static final int Client_E17373 = 17373 ;

	public static final int Client_E17374 = 17374 ;

	public static final int Client_E17375 = 17375 ;

	public static final int Client_E17376 = 17376 ;

	public static final int Client_E17377 = 17377 ;

	public static final int Client_E17378 = 17378 ;

	public static final int Client_E17379 = 17379 ;

	public static final int Client_E17380 = 17380 ;

	public static final int Client_E17381 = 17381 ;

	public static final int Client_E17382 = 17382 ;

	public static final int Client_E17383 = 17383 ;

	public static final int Client_E17384 = 17384 ;

	public static final int Client_E17385 = 17385 ;

	public static final int Client_E17386 = 17386 ;

	public static final int Client_E17387 = 17387 ;

	public static final int Client_E17388 = 17388 ;

	public static final int Client_E17390 = 17390 ;

	public static final int Client_E17391 = 17391 ;

	public static final int Client_E17392 = 17392 ;

	public static final int Client_E17393 = 17393 ;

	public static final int Client_E17394 = 17394 ;

	public static final int Client_E17395 = 17395 ;

	public static final int Client_E17396 = 17396 ;

	public static final int Client_E17397 = 17397 ;

	public static final int Client_E17398 = 17398 ;

	public static final int Client_E17399 = 17399 ;

	public static final int Client_E17400 = 17400 ;

	public static final int Client_E17401 = 17401 ;

	public static final int Client_E17402 = 17402 ;

	public static final int Client_E17403 = 17403 ;

	public static final int Client_E17404 = 17404 ;

	public static final int Client_E17405 = 17405 ;

	public static final int Client_E17406 = 17406 ;

	public static final int Client_E17407 = 17407 ;

	public static final int Client_E17408 = 17408 ;

	public static final int Client_E17409 = 17409 ;

	public static final int Client_E17410 = 17410 ;

	public static final int Client_E17411 = 17411 ;

	public static final int Client_E17412 = 17412 ;

	public static final int Client_E17413 = 17413 ;

	public static final int Client_E17414 = 17414 ;

	public static final int Client_E17415 = 17415 ;

	public static final int Client_E17416 = 17416 ;

	public static final int Client_E17417 = 17417 ;

	public static final int Client_E17418 = 17418 ;

	public static final int Client_E17419 = 17419 ;

	public static final int Client_E17420 = 17420 ;

	public static final int Client_E17421 = 17421 ;

	public static final int Client_E17422 = 17422 ;

	public static final int Client_E17423 = 17423 ;

	public static final int Client_E17424 = 17424 ;

	public static final int Client_E17425 = 17425 ;

	public static final int Client_E17426 = 17426 ;

	public static final int Client_E17427 = 17427 ;

	public static final int Client_E17428 = 17428 ;

	public static final int Client_E17429 = 17429 ;

	public static final int Client_E17430 = 17430 ;

	public static final int Client_E17431 = 17431 ;

	public static final int Client_E17432 = 17432 ;

	public static final int Client_E17433 = 17433 ;

	public static final int Client_E17434 = 17434 ;

	public static final int Client_E17435 = 17435 ;

	public static final int Client_E17437 = 17437 ;

	public static final int Client_E17441 = 17441 ;

	public static final int Client_E17442 = 17442 ;

	public static final int Client_E17443 = 17443 ;

	public static final int Client_E17444 = 17444 ;

	public static final int Client_E17445 = 17445 ;

	public static final int Client_E17446 = 17446 ;

	public static final int Client_E17447 = 17447 ;

	public static final int Client_E17448 = 17448 ;

	public static final int Client_E17449 = 17449 ;

	public static final int Client_E17450 = 17450 ;

	public static final int Client_E17451 = 17451 ;

	public static final int Client_E17453 = 17453 ;

	public static final int Client_E17454 = 17454 ;

	public static final int Client_E17455 = 17455 ;

	public static final int Client_E17456 = 17456 ;

	public static final int Client_E17457 = 17457 ;

	public static final int Client_E17458 = 17458 ;

	public static final int Client_E17461 = 17461 ;

	public static final int Client_E17462 = 17462 ;

	public static final int Client_E17464 = 17464 ;

	public static final int Client_E17466 = 17466 ;

	public static final int Client_E17467 = 17467 ;

	public static final int Client_E17468 = 17468 ;

	public static final int Client_E17469 = 17469 ;

	public static final int Client_E17470 = 17470 ;

	public static final int Client_E17471 = 17471 ;

	public static final int Client_E17472 = 17472 ;

	public static final int Client_E17473 = 17473 ;

	public static final int Client_E17474 = 17474 ;

	public static final int Client_E17475 = 17475 ;

	public static final int Client_E17476 = 17476 ;

	public static final int Client_E17477 = 17477 ;

	public static final int Client_E17478 = 17478 ;

	public static final int Client_E17479 = 17479 ;

	public static final int Client_E17480 = 17480 ;

	public static final int Client_E17481 = 17481 ;

	public static final int Client_E17482 = 17482 ;

	public static final int Client_E17483 = 17483 ;

	public static final int Client_E17484 = 17484 ;

	public static final int Client_E17485 = 17485 ;

	public static final int Client_E17486 = 17486 ;

	public static final int Client_E17487 = 17487 ;

	public static final int Client_E17488 = 17488 ;

	public static final int Client_E17489 = 17489 ;

	public static final int Client_E17490 = 17490 ;

	public static final int Client_E17491 = 17491 ;

	public static final int Client_E17492 = 17492 ;

	public static final int Client_E17493 = 17493 ;

	public static final int Client_E17494 = 17494 ;

	public static final int Client_E17495 = 17495 ;

	public static final int Client_E17497 = 17497 ;

	public static final int Client_E17498 = 17498 ;

	public static final int Client_E17499 = 17499 ;

	public static final int Client_E17501 = 17501 ;

	public static final int Client_E17502 = 17502 ;

	public static final int Client_E17503 = 17503 ;

	public static final int Client_E17504 = 17504 ;

	public static final int Client_E17505 = 17505 ;

	public static final int Client_E17506 = 17506 ;

	public static final int Client_E17507 = 17507 ;

	public static final int Client_E17508 = 17508 ;

	public static final int Client_E17510 = 17510 ;

	public static final int Client_E17511 = 17511 ;

	public static final int Client_E17513 = 17513 ;

	public static final int Client_E17514 = 17514 ;

	public static final int Client_E17515 = 17515 ;

	public static final int Client_E17517 = 17517 ;

	public static final int Client_E17518 = 17518 ;

	public static final int Client_E17519 = 17519 ;

	public static final int Client_E17520 = 17520 ;

	public static final int Client_E17521 = 17521 ;

	public static final int Client_E17522 = 17522 ;

	public static final int Client_E17523 = 17523 ;

	public static final int Client_E17524 = 17524 ;

	public static final int Client_E17525 = 17525 ;

	public static final int Client_E17526 = 17526 ;

	public static final int Client_E17527 = 17527 ;

	public static final int Client_E17528 = 17528 ;

	public static final int Client_E17529 = 17529 ;

	public static final int Client_E17531 = 17531 ;

	public static final int Client_E17532 = 17532 ;

	public static final int Client_E17533 = 17533 ;

	public static final int Client_E17534 = 17534 ;

	public static final int Client_E17535 = 17535 ;

	public static final int Client_E17536 = 17536 ;

	public static final int Client_E17537 = 17537 ;

	public static final int Client_E17538 = 17538 ;

	public static final int Client_E17539 = 17539 ;

	public static final int Client_E17540 = 17540 ;

	public static final int Client_E17541 = 17541 ;

	public static final int Client_E17542 = 17542 ;

	public static final int Client_E17543 = 17543 ;

	public static final int Client_E17544 = 17544 ;

	public static final int Client_E17545 = 17545 ;

	public static final int Client_E17546 = 17546 ;

	public static final int Client_E17547 = 17547 ;

	public static final int Client_E17548 = 17548 ;

	public static final int Client_E17549 = 17549 ;

	public static final int Client_E17550 = 17550 ;

	public static final int Client_E17551 = 17551 ;

	public static final int Client_E17552 = 17552 ;

	public static final int Client_E17553 = 17553 ;

	public static final int Client_E17554 = 17554 ;

	public static final int Client_E17555 = 17555 ;

	public static final int Client_E17556 = 17556 ;

	public static final int Client_E17557 = 17557 ;

	public static final int Client_E17558 = 17558 ;

	public static final int Client_E17559 = 17559 ;

	public static final int Client_E17560 = 17560 ;

	public static final int Client_E17561 = 17561 ;

	public static final int Client_E17562 = 17562 ;

	public static final int Client_E17563 = 17563 ;

	public static final int Client_E17564 = 17564 ;

	public static final int Client_E17565 = 17565 ;

	public static final int Client_E17566 = 17566 ;

	public static final int Client_E17567 = 17567 ;

	public static final int Client_E17568 = 17568 ;

	public static final int Client_E17569 = 17569 ;

	public static final int Client_E17570 = 17570 ;

	public static final int Client_E17571 = 17571 ;

	public static final int Client_E17572 = 17572 ;

	public static final int Client_E17573 = 17573 ;

	public static final int Client_E17574 = 17574 ;

	public static final int Client_E17575 = 17575 ;

	public static final int Client_E17576 = 17576 ;

	public static final int Client_E17577 = 17577 ;

	public static final int Client_E17578 = 17578 ;

	public static final int Client_E17579 = 17579 ;

	public static final int Client_E17580 = 17580 ;

	public static final int Client_E17581 = 17581 ;

	public static final int Client_E17582 = 17582 ;

	public static final int Client_E17583 = 17583 ;

	public static final int Client_E17584 = 17584 ;

	public static final int Client_E17585 = 17585 ;

	public static final int Client_E17586 = 17586 ;

	public static final int Client_E17587 = 17587 ;

	public static final int Client_E17588 = 17588 ;

	public static final int Client_E17589 = 17589 ;

	public static final int Client_E17590 = 17590 ;

	public static final int Client_E17591 = 17591 ;

	public static final int Client_E17592 = 17592 ;

	public static final int Client_E17593 = 17593 ;

	public static final int Client_E17594 = 17594 ;

	public static final int Client_E17595 = 17595 ;

	public static final int Client_E17596 = 17596 ;

	public static final int Client_E17597 = 17597 ;

	public static final int Client_E17598 = 17598 ;

	public static final int Client_E17599 = 17599 ;

	public static final int Client_E17600 = 17600 ;

	public static final int Client_E17601 = 17601 ;

	public static final int Client_E17602 = 17602 ;

	public static final int Client_E17603 = 17603 ;

	public static final int Client_E17604 = 17604 ;

	public static final int Client_E17605 = 17605 ;

	public static final int Client_E17606 = 17606 ;

	public static final int Client_E17607 = 17607 ;

	public static final int Client_E17608 = 17608 ;

	public static final int Client_E17609 = 17609 ;

	public static final int Client_E17610 = 17610 ;

	public static final int Client_E17611 = 17611 ;

	public static final int Client_E17612 = 17612 ;

	public static final int Client_E17613 = 17613 ;

	public static final int Client_E17614 = 17614 ;

	public static final int Client_E17615 = 17615 ;

	public static final int Client_E17616 = 17616 ;

	public static final int Client_E17617 = 17617 ;

	public static final int Client_E17618 = 17618 ;

	public static final int Client_E17619 = 17619 ;

	public static final int Client_E17620 = 17620 ;

	public static final int Client_E17621 = 17621 ;

	public static final int Client_E17622 = 17622 ;

	public static final int Client_E17623 = 17623 ;

	public static final int Client_E17624 = 17624 ;

	public static final int Client_E17625 = 17625 ;

	public static final int Client_E17626 = 17626 ;

	public static final int Client_E17627 = 17627 ;

	public static final int Client_E17628 = 17628 ;

	public static final int Client_E17629 = 17629 ;

	public static final int Client_E17630 = 17630 ;

	public static final int Client_E17631 = 17631 ;

	public static final int Client_E17632 = 17632 ;

	public static final int Client_E17633 = 17633 ;

	public static final int Client_E17634 = 17634 ;

	public static final int Client_E17635 = 17635 ;

	public static final int Client_E17636 = 17636 ;

	public static final int Client_E17637 = 17637 ;

	public static final int Client_E17638 = 17638 ;

	public static final int Client_E17639 = 17639 ;

	public static final int Client_E17640 = 17640 ;

	public static final int Client_E17641 = 17641 ;

	public static final int Client_E17642 = 17642 ;

	public static final int Client_E17643 = 17643 ;

	public static final int Client_E17644 = 17644 ;

	public static final int Client_E17645 = 17645 ;

	public static final int Client_E17646 = 17646 ;

	public static final int Client_E17647 = 17647 ;

	public static final int Client_E17648 = 17648 ;

	public static final int Client_E17649 = 17649 ;

	public static final int Client_E17650 = 17650 ;

	public static final int Client_E17651 = 17651 ;

	public static final int Client_E17652 = 17652 ;

	public static final int Client_E17653 = 17653 ;

	public static final int Client_E17654 = 17654 ;

	public static final int Client_E17655 = 17655 ;

	public static final int Client_E17656 = 17656 ;

	public static final int Client_E17657 = 17657 ;

	public static final int Client_E17658 = 17658 ;

	public static final int Client_E17659 = 17659 ;

	public static final int Client_E17662 = 17662 ;

	public static final int Client_E17663 = 17663 ;

	public static final int Client_E17664 = 17664 ;

	public static final int Client_E17665 = 17665 ;

	public static final int Client_E17666 = 17666 ;

	public static final int Client_E17667 = 17667 ;

	public static final int Client_E17668 = 17668 ;

	public static final int Client_E17669 = 17669 ;

	public static final int Client_E17670 = 17670 ;

	public static final int Client_E17671 = 17671 ;

	public static final int Client_E17673 = 17673 ;

	public static final int Client_E17674 = 17674 ;

	public static final int Client_E17675 = 17675 ;

	public static final int Client_E17676 = 17676 ;

	public static final int Client_E17681 = 17681 ;

	public static final int Client_E17682 = 17682 ;

	public static final int Client_E17683 = 17683 ;

	public static final int Client_E17686 = 17686 ;

	public static final int Client_E17687 = 17687 ;

	public static final int Client_E17688 = 17688 ;

	public static final int Client_E17689 = 17689 ;

	public static final int Client_E17690 = 17690 ;

	public static final int Client_E17691 = 17691 ;

	public static final int Client_E17692 = 17692 ;

	public static final int Client_E17693 = 17693 ;

	public static final int Client_E17703 = 17703 ;

	public static final int Client_E17705 = 17705 ;

	public static final int Client_E17706 = 17706 ;

	public static final int Client_E17707 = 17707 ;

	public static final int Client_E17708 = 17708 ;

	public static final int Client_E17710 = 17710 ;

	public static final int Client_E17712 = 17712 ;

	public static final int Client_E17713 = 17713 ;

	public static final int Client_E17715 = 17715 ;

	public static final int Client_E17716 = 17716 ;

	public static final int Client_E17717 = 17717 ;

	public static final int Client_E17718 = 17718 ;

	public static final int Client_E17719 = 17719 ;

	public static final int Client_E17720 = 17720 ;

	public static final int Client_E17722 = 17722 ;

	public static final int Client_E17723 = 17723 ;

	public static final int Client_E17724 = 17724 ;

	public static final int Client_E17725 = 17725 ;

	public static final int Client_E17726 = 17726 ;

	public static final int Client_E17727 = 17727 ;

	public static final int Client_E17729 = 17729 ;

	public static final int Client_E17730 = 17730 ;

	public static final int Client_E17734 = 17734 ;

	public static final int Client_E17735 = 17735 ;

	public static final int Client_E17736 = 17736 ;

	public static final int Client_E17737 = 17737 ;

	public static final int Client_E17738 = 17738 ;

	public static final int Client_E17739 = 17739 ;

	public static final int Client_E17740 = 17740 ;

	public static final int Client_E17741 = 17741 ;

	public static final int Client_E17742 = 17742 ;

	public static final int Client_E17743 = 17743 ;

	public static final int Client_E17744 = 17744 ;

	public static final int Client_E17745 = 17745 ;

	public static final int Client_E17746 = 17746 ;

	public static final int Client_E17747 = 17747 ;

	public static final int Client_E17748 = 17748 ;

	public static final int Client_E17749 = 17749 ;

	public static final int Client_E17750 = 17750 ;

	public static final int Client_E17751 = 17751 ;

	public static final int Client_E17752 = 17752 ;

	public static final int Client_E17753 = 17753 ;

	public static final int Client_E17754 = 17754 ;

	public static final int Client_E17755 = 17755 ;

	public static final int Client_E17756 = 17756 ;

	public static final int Client_E17757 = 17757 ;

	public static final int Client_E17758 = 17758 ;

	public static final int Client_E17759 = 17759 ;

	public static final int Client_E17760 = 17760 ;

	public static final int Client_E17761 = 17761 ;

	public static final int Client_E17762 = 17762 ;

	public static final int Client_E17763 = 17763 ;

	public static final int Client_E17764 = 17764 ;

	public static final int Client_E17765 = 17765 ;

	public static final int Client_E17766 = 17766 ;

	public static final int Client_E17767 = 17767 ;

	public static final int Client_E17768 = 17768 ;

	public static final int Client_E17769 = 17769 ;

	public static final int Client_E17770 = 17770 ;

	public static final int Client_E17771 = 17771 ;

	public static final int Client_E17772 = 17772 ;

	public static final int Client_E17773 = 17773 ;

	public static final int Client_E17774 = 17774 ;

	public static final int Client_E17775 = 17775 ;

	public static final int Client_E17776 = 17776 ;

	public static final int Client_E17777 = 17777 ;

	public static final int Client_E17778 = 17778 ;

	public static final int Client_E17779 = 17779 ;

	public static final int Client_E17780 = 17780 ;

	public static final int Client_E17781 = 17781 ;

	public static final int Client_E17782 = 17782 ;

	public static final int Client_E17783 = 17783 ;

	public static final int Client_E17784 = 17784 ;

	public static final int Client_E17785 = 17785 ;

	public static final int Client_E17786 = 17786 ;

	public static final int Client_E17787 = 17787 ;

	public static final int Client_E17788 = 17788 ;

	public static final int Client_E17789 = 17789 ;

	public static final int Client_E17790 = 17790 ;

	public static final int Client_E17791 = 17791 ;

	public static final int Client_E17792 = 17792 ;

	public static final int Client_E17793 = 17793 ;

	public static final int Client_E17794 = 17794 ;

	public static final int Client_E17795 = 17795 ;

	public static final int Client_E17796 = 17796 ;

	public static final int Client_E17797 = 17797 ;

	public static final int Client_E17798 = 17798 ;

	public static final int Client_E17802 = 17802 ;

	public static final int Client_E17805 = 17805 ;

	public static final int Client_E17809 = 17809 ;

	public static final int Client_E17810 = 17810 ;

	public static final int Client_E17811 = 17811 ;

	public static final int Client_E17812 = 17812 ;

	public static final int Client_E17813 = 17813 ;

	public static final int Client_E17814 = 17814 ;

	public static final int Client_E17815 = 17815 ;

	public static final int Client_E17816 = 17816 ;

	public static final int Client_E17817 = 17817 ;

	public static final int Client_E17818 = 17818 ;

	public static final int Client_E17819 = 17819 ;

	public static final int Client_E17820 = 17820 ;

	public static final int Client_E17821 = 17821 ;

	public static final int Client_E17822 = 17822 ;

	public static final int Client_E17823 = 17823 ;

	public static final int Client_E17824 = 17824 ;

	public static final int Client_E17825 = 17825 ;

	public static final int Client_E17826 = 17826 ;

	public static final int Client_E17827 = 17827 ;

	public static final int Client_E17828 = 17828 ;

	public static final int Client_E17829 = 17829 ;

	public static final int Client_E17830 = 17830 ;

	public static final int Client_E17831 = 17831 ;

	public static final int Client_E17832 = 17832 ;

	public static final int Client_E17833 = 17833 ;

	public static final int Client_E17834 = 17834 ;

	public static final int Client_E17835 = 17835 ;

	public static final int Client_E17836 = 17836 ;

	public static final int Client_E17837 = 17837 ;

	public static final int Client_E17838 = 17838 ;

	public static final int Client_E17839 = 17839 ;

	public static final int Client_E17840 = 17840 ;

	public static final int Client_E17841 = 17841 ;

	public static final int Client_E17842 = 17842 ;

	public static final int Client_E17843 = 17843 ;

	public static final int Client_E17844 = 17844 ;

	public static final int Client_E17845 = 17845 ;

	public static final int Client_E17847 = 17847 ;

	public static final int Client_E17848 = 17848 ;

	public static final int Client_E17849 = 17849 ;

	public static final int Client_E17850 = 17850 ;

	public static final int Client_E17851 = 17851 ;

	public static final int Client_E17854 = 17854 ;

	public static final int Client_E17855 = 17855 ;

	public static final int Client_E17856 = 17856 ;

	public static final int Client_E17857 = 17857 ;

	public static final int Client_E17859 = 17859 ;

	public static final int Client_E17860 = 17860 ;

	public static final int Client_E17861 = 17861 ;

	public static final int Client_E17862 = 17862 ;

	public static final int Client_E17863 = 17863 ;

	public static final int Client_E17867 = 17867 ;

	public static final int Client_E17868 = 17868 ;

	public static final int Client_E17869 = 17869 ;

	public static final int Client_E17870 = 17870 ;

	public static final int Client_E17872 = 17872 ;

	public static final int Client_E17873 = 17873 ;

	public static final int Client_E17874 = 17874 ;

	public static final int Client_E17875 = 17875 ;

	public static final int Client_E17876 = 17876 ;

	public static final int Client_E17877 = 17877 ;

	public static final int Client_E17878 = 17878 ;

	public static final int Client_E17879 = 17879 ;

	public static final int Client_E17880 = 17880 ;

	public static final int Client_E17881 = 17881 ;

	public static final int Client_E17882 = 17882 ;

	public static final int Client_E17883 = 17883 ;

	public static final int Client_E17884 = 17884 ;

	public static final int Client_E17885 = 17885 ;

	public static final int Client_E17886 = 17886 ;

	public static final int Client_E17887 = 17887 ;

	public static final int Client_E17888 = 17888 ;

	public static final int Client_E17889 = 17889 ;

	public static final int Client_E17890 = 17890 ;

	public static final int Client_E17891 = 17891 ;

	public static final int Client_E17892 = 17892 ;

	public static final int Client_E17893 = 17893 ;

	public static final int Client_E17894 = 17894 ;

	public static final int Client_E17895 = 17895 ;

	public static final int Client_E17896 = 17896 ;

	public static final int Client_E17897 = 17897 ;

	public static final int Client_E17898 = 17898 ;

	public static final int Client_E17899 = 17899 ;

	public static final int Client_E17901 = 17901 ;

	public static final int Client_E17902 = 17902 ;

	public static final int Client_E17905 = 17905 ;

	public static final int Client_E17906 = 17906 ;

	public static final int Client_E17907 = 17907 ;

	public static final int Client_E17908 = 17908 ;

	public static final int Client_E17910 = 17910 ;

	public static final int Client_E17911 = 17911 ;

	public static final int Client_E17912 = 17912 ;

	public static final int Client_E17913 = 17913 ;

	public static final int Client_E17918 = 17918 ;

	public static final int Client_E17919 = 17919 ;

	public static final int Client_E17920 = 17920 ;

	public static final int Client_E17921 = 17921 ;

	public static final int Client_E17922 = 17922 ;

	public static final int Client_E17924 = 17924 ;

	public static final int Client_E17926 = 17926 ;

	public static final int Client_E17927 = 17927 ;

	public static final int Client_E17929 = 17929 ;

	public static final int Client_E17930 = 17930 ;

	public static final int Client_E17931 = 17931 ;

	public static final int Client_E17932 = 17932 ;

	public static final int Client_E17933 = 17933 ;

	public static final int Client_E17934 = 17934 ;

	public static final int Client_E17935 = 17935 ;

	public static final int Client_E17936 = 17936 ;

	public static final int Client_E17937 = 17937 ;

	public static final int Client_E17939 = 17939 ;

	public static final int Client_E17940 = 17940 ;

	public static final int Client_E17942 = 17942 ;

	public static final int Client_E17944 = 17944 ;

	public static final int Client_E17946 = 17946 ;

	public static final int Client_E17947 = 17947 ;

	public static final int Client_E17948 = 17948 ;

	public static final int Client_E17949 = 17949 ;

	public static final int Client_E17950 = 17950 ;

	public static final int Client_E17951 = 17951 ;

	public static final int Client_E17952 = 17952 ;

	public static final int Client_E17953 = 17953 ;

	public static final int Client_E17954 = 17954 ;

	public static final int Client_E17955 = 17955 ;

 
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

    /**
     * Client event code constants, each bound to its numeric code.
     */
  public static final int Client_E18718 = 18718;
  public static final int Client_E18719 = 18719;
  public static final int Client_E18720 = 18720;
  public static final int Client_E18721 = 18721;
  public static final int Client_E18722 = 18722;
  public static final int Client_E18723 = 18723;
  public static final int Client_E18724 = 18724;
  public static final int Client_E18725 = 18725;
  public static final int Client_E18726 = 18726;
  public static final int Client_E18728 = 18728;
  public static final int Client_E18732 = 18732;
  public static final int Client_E18733 = 18733;
  public static final int Client_E18734 = 18734;
  public static final int Client_E18735 = 18735;
  public static final int Client_E18736 = 18736;
  public static final int Client_E18737 = 18737;
  public static final int Client_E18738 = 18738;
  public static final int Client_E18739 = 18739;
  public static final int Client_E18740 = 18740;
  public static final int Client_E18741 = 18741;
  public static final int Client_E18742 = 18742;
  public static final int Client_E18743 = 18743;
  public static final int Client_E18744 = 18744;
  public static final int Client_E18745 = 18745;
  public static final int Client_E18746 = 18746;
  public static final int Client_E18747 = 18747;
  public static final int Client_E18749 = 18749;
  public static final int Client_E18750 = 18750;
  public static final int Client_E18751 = 18751;
  public static final int Client_E18752 = 18752;
  public static final int Client_E18753 = 18753;
  public static final int Client_E18754 = 18754;
  public static final int Client_E18755 = 18755;
  public static final int Client_E18756 = 18756;
  public static final int Client_E18757 = 18757;
  public static final int Client_E18758 = 18758;
  public static final int Client_E18759 = 18759;
  public static final int Client_E18764 = 18764;
  public static final int Client_E18765 = 18765;
  public static final int Client_E18766 = 18766;
  public static final int Client_E18767 = 18767;
  public static final int Client_E18768 = 18768;
  public static final int Client_E18769 = 18769;
  public static final int Client_E18770 = 18770;
  public static final int Client_E18771 = 18771;
  public static final int Client_E18772 = 18772;
  public static final int Client_E18773 = 18773;
  public static final int Client_E18774 = 18774;
  public static final int Client_E18775 = 18775;
  public static final int Client_E18776 = 18776;
  public static final int Client_E18777 = 18777;
  public static final int Client_E18778 = 18778;
  public static final int Client_E18779 = 18779;
  public static final int Client_E18780 = 18780;
  public static final int Client_E18781 = 18781;
  public static final int Client_E18782 = 18782;
  public static final int Client_E18783 = 18783;
  public static final int Client_E18784 = 18784;
  public static final int Client_E18785 = 18785;
  public static final int Client_E18786 = 18786;
  public static final int Client_E18787 = 18787;
  public static final int Client_E18788 = 18788;
  public static final int Client_E18789 = 18789;
  public static final int Client_E18790 = 18790;
  public static final int Client_E18791 = 18791;
  public static final int Client_E18792 = 18792;
  public static final int Client_E18793 = 18793;
  public static final int Client_E18794 = 18794;
  public static final int Client_E18795 = 18795;
  public static final int Client_E18796 = 18796;
  public static final int Client_E18797 = 18797;
  public static final int Client_E18798 = 18798;
  public static final int Client_E18799 = 18799;
  public static final int Client_E18800 = 18800;
  public static final int Client_E18801 = 18801;
  public static final int Client_E18802 = 18802;
  public static final int Client_E18803 = 18803;
  public static final int Client_E18804 = 18804;
  public static final int Client_E18805 = 18805;
  public static final int Client_E18806 = 18806;
  public static final int Client_E18807 = 18807;
  public static final int Client_E18808 = 18808;
  public static final int Client_E18810 = 18810;
  public static final int Client_E18811 = 18811;
  public static final int Client_E18815 = 18815;
  public static final int Client_E18816 = 18816;
  public static final int Client_E18817 = 18817;
  public static final int Client_E18818 = 18818;
  public static final int Client_E18819 = 18819;
  public static final int Client_E18820 = 18820;
  public static final int Client_E18821 = 18821;
  public static final int Client_E18822 = 18822;
  public static final int Client_E18823 = 18823;
  public static final int Client_E18824 = 18824;
  public static final int Client_E18825 = 18825;
  public static final int Client_E18826 = 18826;
  public static final int Client_E18827 = 18827;
  public static final int Client_E18828 = 18828;
  public static final int Client_E18829 = 18829;
  public static final int Client_E18830 = 18830;
  public static final int Client_E18831 = 18831;
  public static final int Client_E18832 = 18832;
  public static final int Client_E18833 = 18833;
  public static final int Client_E18834 = 18834;
  public static final int Client_E18836 = 18836;
  public static final int Client_E18837 = 18837;
  public static final int Client_E18838 = 18838;
  public static final int Client_E18839 = 18839;
  public static final int Client_E18840 = 18840;
  public static final int Client_E18841 = 18841;
  public static final int Client_E18842 = 18842;
  public static final int Client_E18843 = 18843;
  public static final int Client_E18844 = 18844;
  public static final int Client_E18845 = 18845;
  public static final int Client_E18846 = 18846;
  public static final int Client_E18847 = 18847;
  public static final int Client_E18848 = 18848;
  public static final int Client_E18849 = 18849;
  public static final int Client_E18850 = 18850;
  public static final int Client_E18851 = 18851;
  public static final int Client_E18852 = 18852;
  public static final int Client_E18853 = 18853;
  public static final int Client_E18854 = 18854;
  public static final int Client_E18855 = 18855;
  public static final int Client_E18856 = 18856;
  public static final int Client_E18857 = 18857;
  public static final int Client_E18859 = 18859;
  public static final int Client_E18860 = 18860;
  public static final int Client_E18861 = 18861;
  public static final int Client_E18862 = 18862;
  public static final int Client_E18863 = 18863;
  public static final int Client_E18864 = 18864;
  public static final int Client_E18865 = 18865;
  public static final int Client_E18866 = 18866;
  public static final int Client_E18867 = 18867;
  public static final int Client_E18868 = 18868;
  public static final int Client_E18869 = 18869;
  public static final int Client_E18870 = 18870;
  public static final int Client_E18871 = 18871;
  public static final int Client_E18872 = 18872;
  public static final int Client_E18873 = 18873;
  public static final int Client_E18874 = 18874;
  public static final int Client_E18875 = 18875;
  public static final int Client_E18876 = 18876;
  public static final int Client_E18877 = 18877;
  public static final int Client_E18878 = 18878;
  public static final int Client_E18879 = 18879;
  public static final int Client_E18880 = 18880;
  public static final int Client_E18881 = 18881;
  public static final int Client_E18882 = 18882;
  public static final int Client_E18883 = 18883;
  public static final int Client_E18884 = 18884;
  public static final int Client_E18885 = 18885;
  public static final int Client_E18886 = 18886;
  public static final int Client_E18887 = 18887;
  public static final int Client_E18888 = 18888;
  public static final int Client_E18891 = 18891;
  public static final int Client_E18892 = 18892;
  public static final int Client_E18893 = 18893;
  public static final int Client_E18894 = 18894;
  public static final int Client_E18895 = 18895;
  public static final int Client_E18896 = 18896;
  public static final int Client_E18897 = 18897;
  public static final int Client_E18898 = 18898;
  public static final int Client_E18899 = 18899;
  public static final int Client_E18900 = 18900;
  public static final int Client_E18901 = 18901;
  public static final int Client_E18902 = 18902;
  public static final int Client_E18903 = 18903;
  public static final int Client_E18904 = 18904;
  public static final int Client_E18905 = 18905;
  public static final int Client_E18906 = 18906;
  public static final int Client_E18907 = 18907;
  public static final int Client_E18908 = 18908;
  public static final int Client_E18909 = 18909;
  public static final int Client_E18910 = 18910;
  public static final int Client_E18911 = 18911;
  public static final int Client_E18912 = 18912;
  public static final int Client_E18913 = 18913;
  public static final int Client_E18914 = 18914;
  public static final int Client_E18915 = 18915;
  public static final int Client_E18916 = 18916;
  public static final int Client_E18917 = 18917;
  public static final int Client_E18918 = 18918;
  public static final int Client_E18919 = 18919;
  public static final int Client_E18920 = 18920;
  public static final int Client_E18921 = 18921;
  public static final int Client_E18922 = 18922;
  public static final int Client_E18923 = 18923;
  public static final int Client_E18924 = 18924;
  public static final int Client_E18925 = 18925;
  public static final int Client_E18926 = 18926;
  public static final int Client_E18927 = 18927;
  public static final int Client_E18928 = 18928;
  public static final int Client_E18929 = 18929;
  public static final int Client_E18930 = 18930;
  public static final int Client_E18931 = 18931;
  public static final int Client_E18932 = 18932;
  public static final int Client_E18933 = 18933;
  public static final int Client_E18934 = 18934;
  public static final int Client_E18936 = 18936;
  public static final int Client_E18937 = 18937;
  public static final int Client_E18938 = 18938;
  public static final int Client_E18939 = 18939;
  public static final int Client_E18940 = 18940;
  public static final int Client_E18941 = 18941;
  public static final int Client_E18942 = 18942;
  public static final int Client_E18943 = 18943;
  public static final int Client_E18944 = 18944;
  public static final int Client_E18945 = 18945;
  public static final int Client_E18946 = 18946;
  public static final int Client_E18947 = 18947;
  public static final int Client_E18948 = 18948;
  public static final int Client_E18949 = 18949;
  public static final int Client_E18950 = 18950;
  public static final int Client_E18951 = 18951;
  public static final int Client_E18952 = 18952;
  public static final int Client_E18953 = 18953;
  public static final int Client_E18954 = 18954;
  public static final int Client_E18955 = 18955;
  public static final int Client_E18956 = 18956;
  public static final int Client_E18957 = 18957;
  public static final int Client_E18958 = 18958;
  public static final int Client_E18959 = 18959;
  public static final int Client_E18960 = 18960;
  public static final int Client_E18961 = 18961;
  public static final int Client_E18962 = 18962;
  public static final int Client_E18963 = 18963;
  public static final int Client_E18964 = 18964;
  public static final int Client_E18965 = 18965;
  public static final int Client_E18966 = 18966;
  public static final int Client_E18967 = 18967;
  public static final int Client_E18969 = 18969;
  public static final int Client_E18971 = 18971;
  public static final int Client_E18972 = 18972;
  public static final int Client_E18974 = 18974;
  public static final int Client_E18975 = 18975;
  public static final int Client_E18976 = 18976;
  public static final int Client_E18977 = 18977;
  public static final int Client_E18978 = 18978;
  public static final int Client_E18979 = 18979;
  public static final int Client_E18980 = 18980;
  public static final int Client_E18981 = 18981;
  public static final int Client_E18982 = 18982;
  public static final int Client_E18983 = 18983;
  public static final int Client_E18984 = 18984;
  public static final int Client_E18985 = 18985;
  public static final int Client_E18986 = 18986;
  public static final int Client_E18987 = 18987;
  public static final int Client_E18989 = 18989;
  public static final int Client_E18990 = 18990;
  public static final int Client_E18991 = 18991;
  public static final int Client_E18992 = 18992;
  public static final int Client_E18993 = 18993;
  public static final int Client_E18994 = 18994;
  public static final int Client_E18995 = 18995;
  public static final int Client_E18996 = 18996;
  public static final int Client_E18997 = 18997;
  public static final int Client_E18998 = 18998;
  public static final int Client_E18999 = 18999;
  public static final int Client_E19000 = 19000;
  public static final int Client_E19001 = 19001;
  public static final int Client_E19002 = 19002;
  public static final int Client_E19003 = 19003;
  public static final int Client_E19004 = 19004;
  public static final int Client_E19005 = 19005;
  public static final int Client_E19006 = 19006;
  public static final int Client_E19007 = 19007;
  public static final int Client_E19008 = 19008;
  public static final int Client_E19009 = 19009;
  public static final int Client_E19010 = 19010;
  public static final int Client_E19011 = 19011;
  public static final int Client_E19012 = 19012;
  public static final int Client_E19014 = 19014;
  public static final int Client_E19015 = 19015;
  public static final int Client_E19016 = 19016;
  public static final int Client_E19018 = 19018;
  public static final int Client_E19019 = 19019;
  public static final int Client_E19020 = 19020;
  public static final int Client_E19021 = 19021;
  public static final int Client_E19022 = 19022;
  public static final int Client_E19023 = 19023;
  public static final int Client_E19024 = 19024;
  public static final int Client_E19025 = 19025;
  public static final int Client_E19026 = 19026;
  public static final int Client_E19027 = 19027;
  public static final int Client_E19028 = 19028;
  public static final int Client_E19029 = 19029;
  public static final int Client_E19030 = 19030;
  public static final int Client_E19031 = 19031;
  public static final int Client_E19032 = 19032;
  public static final int Client_E19033 = 19033;
  public static final int Client_E19034 = 19034;
  public static final int Client_E19035 = 19035;
  public static final int Client_E19036 = 19036;
  public static final int Client_E19037 = 19037;
  public static final int Client_E19038 = 19038;
  public static final int Client_E19039 = 19039;
  public static final int Client_E19040 = 19040;
  public static final int Client_E19044 = 19044;
  public static final int Client_E19045 = 19045;
  public static final int Client_E19046 = 19046;
  public static final int Client_E19047 = 19047;
  public static final int Client_E19048 = 19048;
  public static final int Client_E19049 = 19049;
  public static final int Client_E19050 = 19050;
  public static final int Client_E19051 = 19051;
  public static final int Client_E19052 = 19052;
  public static final int Client_E19053 = 19053;
  public static final int Client_E19054 = 19054;
  public static final int Client_E19055 = 19055;
  public static final int Client_E19056 = 19056;
  public static final int Client_E19057 = 19057;
  public static final int Client_E19058 = 19058;
  public static final int Client_E19059 = 19059;
  public static final int Client_E19060 = 19060;
  public static final int Client_E19061 = 19061;
  public static final int Client_E19062 = 19062;
  public static final int Client_E19066 = 19066;
  public static final int Client_E19067 = 19067;
  public static final int Client_E19068 = 19068;
  public static final int Client_E19069 = 19069;
  public static final int Client_E19070 = 19070;
  public static final int Client_E19072 = 19072;
  public static final int Client_E19074 = 19074;
  public static final int Client_E19075 = 19075;
  public static final int Client_E19076 = 19076;
  public static final int Client_E19077 = 19077;
  public static final int Client_E19078 = 19078;
  public static final int Client_E19079 = 19079;
  public static final int Client_E19080 = 19080;
  public static final int Client_E19081 = 19081;
  public static final int Client_E19082 = 19082;
  public static final int Client_E19083 = 19083;
  public static final int Client_E19084 = 19084;
  public static final int Client_E19085 = 19085;
  public static final int Client_E19086 = 19086;
  public static final int Client_E19087 = 19087;
  public static final int Client_E19088 = 19088;
  public static final int Client_E19089 = 19089;
  public static final int Client_E19090 = 19090;
  public static final int Client_E19091 = 19091;
  public static final int Client_E19092 = 19092;
  public static final int Client_E19093 = 19093;
  public static final int Client_E19094 = 19094;
  public static final int Client_E19096 = 19096;
  public static final int Client_E19097 = 19097;
  public static final int Client_E19098 = 19098;
  public static final int Client_E19099 = 19099;
  public static final int Client_E19100 = 19100;
  public static final int Client_E19101 = 19101;
  public static final int Client_E19102 = 19102;
  public static final int Client_E19103 = 19103;
  public static final int Client_E19104 = 19104;
  public static final int Client_E19105 = 19105;
  public static final int Client_E19106 = 19106;
  public static final int Client_E19107 = 19107;
  public static final int Client_E19108 = 19108;
  public static final int Client_E19109 = 19109;
  public static final int Client_E19111 = 19111;
  public static final int Client_E19112 = 19112;
  public static final int Client_E19113 = 19113;
  public static final int Client_E19114 = 19114;
  public static final int Client_E19115 = 19115;
  public static final int Client_E19116 = 19116;
  public static final int Client_E19117 = 19117;
  public static final int Client_E19118 = 19118;
  public static final int Client_E19119 = 19119;
  public static final int Client_E19120 = 19120;
  public static final int Client_E19121 = 19121;
  public static final int Client_E19122 = 19122;
  public static final int Client_E19123 = 19123;
  public static final int Client_E19124 = 19124;
  public static final int Client_E19125 = 19125;
  public static final int Client_E19126 = 19126;
  public static final int Client_E19127 = 19127;
  public static final int Client_E19128 = 19128;
  public static final int Client_E19129 = 19129;
  public static final int Client_E19130 = 19130;
  public static final int Client_E19131 = 19131;
  public static final int Client_E19132 = 19132;
  public static final int Client_E19133 = 19133;
  public static final int Client_E19134 = 19134;
  public static final int Client_E19135 = 19135;
  public static final int Client_E19136 = 19136;
  public static final int Client_E19137 = 19137;
  public static final int Client_E19138 = 19138;
  public static final int Client_E19139 = 19139;
  public static final int Client_E19140 = 19140;
  public static final int Client_E19141 = 19141;
  public static final int Client_E19142 = 19142;
  public static final int Client_E19143 = 19143;
  public static final int Client_E19144 = 19144;
  public static final int Client_E19145 = 19145;
  public static final int Client_E19146 = 19146;
  public static final int Client_E19147 = 19147;
  public static final int Client_E19148 = 19148;
  public static final int Client_E19149 = 19149;
  public static final int Client_E19150 = 19150;
  public static final int Client_E19151 = 19151;
  public static final int Client_E19152 = 19152;
  public static final int Client_E19153 = 19153;
  public static final int Client_E19154 = 19154;
  public static final int Client_E19155 = 19155;
  public static final int Client_E19156 = 19156;
  public static final int Client_E19158 = 19158;
  public static final int Client_E19159 = 19159;
  public static final int Client_E19160 = 19160;
  public static final int Client_E19161 = 19161;
  public static final int Client_E19162 = 19162;
  public static final int Client_E19163 = 19163;
  public static final int Client_E19164 = 19164;
  public static final int Client_E19165 = 19165;
  public static final int Client_E19166 = 19166;
  public static final int Client_E19167 = 19167;
  public static final int Client_E19168 = 19168;
  public static final int Client_E19169 = 19169;
  public static final int Client_E19170 = 19170;
  public static final int Client_E19171 = 19171;
  public static final int Client_E19172 = 19172;
  public static final int Client_E19173 = 19173;
  public static final int Client_E19174 = 19174;
  public static final int Client_E19175 = 19175;
  public static final int Client_E19176 = 19176;
  public static final int Client_E19177 = 19177;
  public static final int Client_E19178 = 19178;
  public static final int Client_E19179 = 19179;
  public static final int Client_E19180 = 19180;
  public static final int Client_E19181 = 19181;
  public static final int Client_E19182 = 19182;
  public static final int Client_E19183 = 19183;
  public static final int Client_E19184 = 19184;
  public static final int Client_E19185 = 19185;
  public static final int Client_E19186 = 19186;
  public static final int Client_E19187 = 19187;
  public static final int Client_E19188 = 19188;
  public static final int Client_E19189 = 19189;
  public static final int Client_E19190 = 19190;
  public static final int Client_E19191 = 19191;
  public static final int Client_E19192 = 19192;
  public static final int Client_E19193 = 19193;
  public static final int Client_E19194 = 19194;
  public static final int Client_E19195 = 19195;
  public static final int Client_E19196 = 19196;
  public static final int Client_E19197 = 19197;
  public static final int Client_E19198 = 19198;
  public static final int Client_E19199 = 19199;
  public static final int Client_E19200 = 19200;
  public static final int Client_E19201 = 19201;
  public static final int Client_E19202 = 19202;
  public static final int Client_E19203 = 19203;
  public static final int Client_E19204 = 19204;
  public static final int Client_E19205 = 19205;
  public static final int Client_E19206 = 19206;
  public static final int Client_E19207 = 19207;
  public static final int Client_E19208 = 19208;
  public static final int Client_E19209 = 19209;
  public static final int Client_E19210 = 19210;
  public static final int Client_E19211 = 19211;
  public static final int Client_E19212 = 19212;
  public static final int Client_E19213 = 19213;
  public static final int Client_E19214 = 19214;
  public static final int Client_E19215 = 19215;
  public static final int Client_E19216 = 19216;
  public static final int Client_E19217 = 19217;
  public static final int Client_E19218 = 19218;
  public static final int Client_E19219 = 19219;
  public static final int Client_E19220 = 19220;
  public static final int Client_E19221 = 19221;
  public static final int Client_E19222 = 19222;
  public static final int Client_E19223 = 19223;
  public static final int Client_E19224 = 19224;
  public static final int Client_E19225 = 19225;
  public static final int Client_E19226 = 19226;
  public static final int Client_E19227 = 19227;
  public static final int Client_E19228 = 19228;
  public static final int Client_E19229 = 19229;
  public static final int Client_E19230 = 19230;
  public static final int Client_E19231 = 19231;
  public static final int Client_E19232 = 19232;
  public static final int Client_E19233 = 19233;
  public static final int Client_E19234 = 19234;
  public static final int Client_E19235 = 19235;
  public static final int Client_E19236 = 19236;
  public static final int Client_E19237 = 19237;
  public static final int Client_E19238 = 19238;
  public static final int Client_E19239 = 19239;
  public static final int Client_E19240 = 19240;
  public static final int Client_E19241 = 19241;
  public static final int Client_E19242 = 19242;
  public static final int Client_E19243 = 19243;
  public static final int Client_E19244 = 19244;
  public static final int Client_E19245 = 19245;
  public static final int Client_E19246 = 19246;
  public static final int Client_E19247 = 19247;
  public static final int Client_E19248 = 19248;
  public static final int Client_E19249 = 19249;
  public static final int Client_E19250 = 19250;
  public static final int Client_E19251 = 19251;
  public static final int Client_E19252 = 19252;
  public static final int Client_E19253 = 19253;
  public static final int Client_E19254 = 19254;
  public static final int Client_E19255 = 19255;
  public static final int Client_E19256 = 19256;
  public static final int Client_E19257 = 19257;
  public static final int Client_E19258 = 19258;
  public static final int Client_E19259 = 19259;
  public static final int Client_E19260 = 19260;
  public static final int Client_E19261 = 19261;
  public static final int Client_E19262 = 19262;
  public static final int Client_E19263 = 19263;
  public static final int Client_E19264 = 19264;
  public static final int Client_E19265 = 19265;
  public static final int Client_E19266 = 19266;
  public static final int Client_E19267 = 19267;
  public static final int Client_E19268 = 19268;
  public static final int Client_E19269 = 19269;
  public static final int Client_E19270 = 19270;
  public static final int Client_E19271 = 19271;
  public static final int Client_E19272 = 19272;
  public static final int Client_E19273 = 19273;
  public static final int Client_E19274 = 19274;
  public static final int Client_E19275 = 19275;
  public static final int Client_E19276 = 19276;
  public static final int Client_E19277 = 19277;
  public static final int Client_E19278 = 19278;
  public static final int Client_E19279 = 19279;
  public static final int Client_E19280 = 19280;
  public static final int Client_E19281 = 19281;
  public static final int Client_E19282 = 19282;
  public static final int Client_E19283 = 19283;
  public static final int Client_E19284 = 19284;
  public static final int Client_E19285 = 19285;
  public static final int Client_E19286 = 19286;
  public static final int Client_E19287 = 19287;
  public static final int Client_E19288 = 19288;
  public static final int Client_E19289 = 19289;
  public static final int Client_E19290 = 19290;
  public static final int Client_E19291 = 19291;
  public static final int Client_E19292 = 19292;
  public static final int Client_E19293 = 19293;
  public static final int Client_E19294 = 19294;
  public static final int Client_E19295 = 19295;
  public static final int Client_E19296 = 19296;
  public static final int Client_E19297 = 19297;
  public static final int Client_E19298 = 19298;
  public static final int Client_E19299 = 19299;
  public static final int Client_E19300 = 19300;
  public static final int Client_E19301 = 19301;
  public static final int Client_E19302 = 19302;
  public static final int Client_E19303 = 19303;
  public static final int Client_E19304 = 19304;
  public static final int Client_E19305 = 19305;
  public static final int Client_E19306 = 19306;
  public static final int Client_E19307 = 19307;
  public static final int Client_E19308 = 19308;
  public static final int Client_E19309 = 19309;
  public static final int Client_E19310 = 19310;
  public static final int Client_E19311 = 19311;
  public static final int Client_E19312 = 19312;
  public static final int Client_E19313 = 19313;
  public static final int Client_E19314 = 19314;
  public static final int Client_E19315 = 19315;
  public static final int Client_E19316 = 19316;
  public static final int Client_E19317 = 19317;
  public static final int Client_E19318 = 19318;
  public static final int Client_E19319 = 19319;
  public static final int Client_E19320 = 19320;
  public static final int Client_E19321 = 19321;
  public static final int Client_E19322 = 19322;
  public static final int Client_E19323 = 19323;
  public static final int Client_E19324 = 19324;
  public static final int Client_E19325 = 19325;
  public static final int Client_E19326 = 19326;
  public static final int Client_E19327 = 19327;
  public static final int Client_E19328 = 19328;
  public static final int Client_E19329 = 19329;
  public static final int Client_E19330 = 19330;
  public static final int Client_E19331 = 19331;
  public static final int Client_E19332 = 19332;
  public static final int Client_E19333 = 19333;
  public static final int Client_E19334 = 19334;
  public static final int Client_E19335 = 19335;
  public static final int Client_E19336 = 19336;
  public static final int Client_E19337 = 19337;
  public static final int Client_E19338 = 19338;
  public static final int Client_E19339 = 19339;
  public static final int Client_E19340 = 19340;
  public static final int Client_E19341 = 19341;
  public static final int Client_E19343 = 19343;
  public static final int Client_E19344 = 19344;
  public static final int Client_E19345 = 19345;
  public static final int Client_E19346 = 19346;
  public static final int Client_E19347 = 19347;
  public static final int Client_E19348 = 19348;
  public static final int Client_E19349 = 19349;
  public static final int Client_E19350 = 19350;
  public static final int Client_E19351 = 19351;
  public static final int Client_E19352 = 19352;
  public static final int Client_E19353 = 19353;
  public static final int Client_E19354 = 19354;
  public static final int Client_E19355 = 19355;
  public static final int Client_E19356 = 19356;
  public static final int Client_E19357 = 19357;
  public static final int Client_E19358 = 19358;
  public static final int Client_E19359 = 19359;
  public static final int Client_E19360 = 19360;
  public static final int Client_E19361 = 19361;
  public static final int Client_E19362 = 19362;
  public static final int Client_E19363 = 19363;
  public static final int Client_E19364 = 19364;
  public static final int Client_E19365 = 19365;
  public static final int Client_E19366 = 19366;
  public static final int Client_E19367 = 19367;
  public static final int Client_E19368 = 19368;
  public static final int Client_E19369 = 19369;
  public static final int Client_E19370 = 19370;
  public static final int Client_E19371 = 19371;
  public static final int Client_E19372 = 19372;

   public static final int Client_E19373 = 19373;

   public static final int Client_E19374 = 19374;

   public static final int Client_E19375 = 19375;

   public static final int Client_E19376 = 19376;

   public static final int Client_E19377 = 19377;

   public static final int Client_E19378 = 19378;

   public static final int Client_E19379 = 19379;

   public static final int Client_E19380 = 19380;

   public static final int Client_E19381 = 19381;

   public static final int Client_E19382 = 19382;

   public static final int Client_E19387 = 19387;

   public static final int Client_E19390 = 19390;

   public static final int Client_E19391 = 19391;

   public static final int Client_E19392 = 19392;

   public static final int Client_E19393 = 19393;

   public static final int Client_E19394 = 19394;

   public static final int Client_E19395 = 19395;

   public static final int Client_E19396 = 19396;

   public static final int Client_E19397 = 19397;

   public static final int Client_E19398 = 19398;

   public static final int Client_E19399 = 19399;

   public static final int Client_E19400 = 19400;

   public static final int Client_E19401 = 19401;

   public static final int Client_E19402 = 19402;

   public static final int Client_E19403 = 19403;

   public static final int Client_E19404 = 19404;

   public static final int Client_E19405 = 19405;

   public static final int Client_E19406 = 19406;

   public static final int Client_E19407 = 19407;

   public static final int Client_E19408 = 19408;

   public static final int Client_E19409 = 19409;

   public static final int Client_E19410 = 19410;

   public static final int Client_E19411 = 19411;

   public static final int Client_E19412 = 19412;

   public static final int Client_E19413 = 19413;

   public static final int Client_E19414 = 19414;

   public static final int Client_E19415 = 19415;

   public static final int Client_E19416 = 19416;

   public static final int Client_E19417 = 19417;

   public static final int Client_E19418 = 19418;

   public static final int Client_E19419 = 19419;

   public static final int Client_E19420 = 19420;

   public static final int Client_E19421 = 19421;

   public static final int Client_E19422 = 19422;

   public static final int Client_E19423 = 19423;

   public static final int Client_E19424 = 19424;

   public static final int Client_E19425 = 19425;

   public static final int Client_E19426 = 19426;

   public static final int Client_E19427 = 19427;

   public static final int Client_E19428 = 19428;

   public static final int Client_E19429 = 19429;

   public static final int Client_E19430 = 19430;

   public static final int Client_E19431 = 19431;

   public static final int Client_E19432 = 19432;

   public static final int Client_E19433 = 19433;

   public static final int Client_E19434 = 19434;

   public static final int Client_E19435 = 19435;

   public static final int Client_E19436 = 19436;

   public static final int Client_E19437 = 19437;

   public static final int Client_E19438 = 19438;

   public static final int Client_E19439 = 19439;

   public static final int Client_E19440 = 19440;

   public static final int Client_E19441 = 19441;

   public static final int Client_E19442 = 19442;

   public static final int Client_E19443 = 19443;

   public static final int Client_E19444 = 19444;

   public static final int Client_E19445 = 19445;

   public static final int Client_E19446 = 19446;

   public static final int Client_E19447 = 19447;

   public static final int Client_E19448 = 19448;

   public static final int Client_E19449 = 19449;

   public static final int Client_E19450 = 19450;

   public static final int Client_E19451 = 19451;

   public static final int Client_E19452 = 19452;

   public static final int Client_E19453 = 19453;

   public static final int Client_E19454 = 19454;

   public static final int Client_E19455 = 19455;

   public static final int Client_E19457 = 19457;

   public static final int Client_E19460 = 19460;

   public static final int Client_E19461 = 19461;

   public static final int Client_E19462 = 19462;

   public static final int Client_E19463 = 19463;

   public static final int Client_E19464 = 19464;

   public static final int Client_E19465 = 19465;

   public static final int Client_E19466 = 19466;

   public static final int Client_E19467 = 19467;

   public static final int Client_E19468 = 19468;

   public static final int Client_E19469 = 19469;

   public static final int Client_E19470 = 19470;

   public static final int Client_E19471 = 19471;

   public static final int Client_E19472 = 19472;

   public static final int Client_E19473 = 19473;

   public static final int Client_E19474 = 19474;

   public static final int Client_E19475 = 19475;

   public static final int Client_E19476 = 19476;

   public static final int Client_E19477 = 19477;

   public static final int Client_E19482 = 19482;

   public static final int Client_E19483 = 19483;

   public static final int Client_E19484 = 19484;

   public static final int Client_E19485 = 19485;

   public static final int Client_E19486 = 19486;

   public static final int Client_E19487 = 19487;

   public static final int Client_E19488 = 19488;

   public static final int Client_E19489 = 19489;

   public static final int Client_E19490 = 19490;

   public static final int Client_E19491 = 19491;

   public static final int Client_E19492 = 19492;

   public static final int Client_E19493 = 19493;

   public static final int Client_E19494 = 19494;

   public static final int Client_E19495 = 19495;

   public static final int Client_E19496 = 19496;

   public static final int Client_E19497 = 19497;

   public static final int Client_E19498 = 19498;

   public static final int Client_E19499 = 19499;

   public static final int Client_E19500 = 19500;

   public static final int Client_E19501 = 19501;

   public static final int Client_E19502 = 19502;

   public static final int Client_E19503 = 19503;

   public static final int Client_E19504 = 19504;

   public static final int Client_E19505 = 19505;

   public static final int Client_E19506 = 19506;

   public static final int Client_E19507 = 19507;

   public static final int Client_E19508 = 19508;

   public static final int Client_E19509 = 19509;

   public static final int Client_E19510 = 19510;

   public static final int Client_E19511 = 19511;

   public static final int Client_E19512 = 19512;

   public static final int Client_E19513 = 19513;

   public static final int Client_E19514 = 19514;

   public static final int Client_E19515 = 19515;

   public static final int Client_E19516 = 19516;

   public static final int Client_E19517 = 19517;

   public static final int Client_E19518 = 19518;

   public static final int Client_E19519 = 19519;

   public static final int Client_E19520 = 19520;

   public static final int Client_E19521 = 19521;

   public static final int Client_E19522 = 19522;

   public static final int Client_E19523 = 19523;

   public static final int Client_E19524 = 19524;

   public static final int Client_E19525 = 19525;

   public static final int Client_E19526 = 19526;

   public static final int Client_E19527 = 19527;

   public static final int Client_E19528 = 19528;

   public static final int Client_E19529 = 19529;

   public static final int Client_E19530 = 19530;

   public static final int Client_E19531 = 19531;

   public static final int Client_E19532 = 19532;

   public static final int Client_E19533 = 19533;

   public static final int Client_E19534 = 19534;

   public static final int Client_E19535 = 19535;

   public static final int Client_E19536 = 19536;

   public static final int Client_E19537 = 19537;

   public static final int Client_E19538 = 19538;

   public static final int Client_E19539 = 19539;

   public static final int Client_E19540 = 19540;

   public static final int Client_E19541 = 19541;

   public static final int Client_E19542 = 19542;

   public static final int Client_E19543 = 19543;

   public static final int Client_E19544 = 19544;

   public static final int Client_E19545 = 19545;

   public static final int Client_E19546 = 19546;

   public static final int Client_E19547 = 19547;

   public static final int Client_E19548 = 19548;

   public static final int Client_E19549 = 19549;

   public static final int Client_E19550 = 19550;

   public static final int Client_E19551 = 19551;

   public static final int Client_E19552 = 19552;

   public static final int Client_E19553 = 19553;

   public static final int Client_E19554 = 19554;

   public static final int Client_E19555 = 19555;

   public static final int Client_E19556 = 19556;

   public static final int Client_E19557 = 19557;

   public static final int Client_E19558 = 19558;

   public static final int Client_E19559 = 19559;

   public static final int Client_E19560 = 19560;

   public static final int Client_E19561 = 19561;

   public static final int Client_E19562 = 19562;

   public static final int Client_E19563 = 19563;

   public static final int Client_E19564 = 19564;

   public static final int Client_E19565 = 19565;

   public static final int Client_E19566 = 19566;

   public static final int Client_E19567 = 19567;

   public static final int Client_E19568 = 19568;

   public static final int Client_E19569 = 19569;

   public static final int Client_E19570 = 19570;

   public static final int Client_E19571 = 19571;

   public static final int Client_E19572 = 19572;

   public static final int Client_E19573 = 19573;

   public static final int Client_E19574 = 19574;

   public static final int Client_E19575 = 19575;

   public static final int Client_E19576 = 19576;

   public static final int Client_E19577 = 19577;

   public static final int Client_E19578 = 19578;

   public static final int Client_E19579 = 19579;

   public static final int Client_E19580 = 19580;

   public static final int Client_E19581 = 19581;

   public static final int Client_E19582 = 19582;

   public static final int Client_E19583 = 19583;

   public static final int Client_E19584 = 19584;

   public static final int Client_E19585 = 19585;

   public static final int Client_E19586 = 19586;

   public static final int Client_E19587 = 19587;

   public static final int Client_E19588 = 19588;

   public static final int Client_E19589 = 19589;

   public static final int Client_E19590 = 19590;

   public static final int Client_E19591 = 19591;

   public static final int Client_E19592 = 19592;

   public static final int Client_E19593 = 19593;

   public static final int Client_E19594 = 19594;

   public static final int Client_E19595 = 19595;

   public static final int Client_E19596 = 19596;

   public static final int Client_E19597 = 19597;

   public static final int Client_E19598 = 19598;

   public static final int Client_E19599 = 19599;

   public static final int Client_E19600 = 19600;

   public static final int Client_E19601 = 19601;

   public static final int Client_E19602 = 19602;

   public static final int Client_E19603 = 19603;

   public static final int Client_E19604 = 19604;

   public static final int Client_E19605 = 19605;

   public static final int Client_E19606 = 19606;

   public static final int Client_E19607 = 19607;

   public static final int Client_E19608 = 19608;

   public static final int Client_E19609 = 19609;

   public static final int Client_E19610 = 19610;

   public static final int Client_E19611 = 19611;

   public static final int Client_E19612 = 19612;

   public static final int Client_E19613 = 19613;

   public static final int Client_E19614 = 19614;

   public static final int Client_E19615 = 19615;

   public static final int Client_E19616 = 19616;

   public static final int Client_E19617 = 19617;

   public static final int Client_E19618 = 19618;

   public static final int Client_E19619 = 19619;

   public static final int Client_E19620 = 19620;

   public static final int Client_E19621 = 19621;

   public static final int Client_E19622 = 19622;

   public static final int Client_E19623 = 19623;

   public static final int Client_E19625 = 19625;

   public static final int Client_E19626 = 19626;

   public static final int Client_E19627 = 19627;

   public static final int Client_E19628 = 19628;

   public static final int Client_E19630 = 19630;

   public static final int Client_E19631 = 19631;

   public static final int Client_E19632 = 19632;

   public static final int Client_E19633 = 19633;

   public static final int Client_E19634 = 19634;

   public static final int Client_E19635 = 19635;

   public static final int Client_E19636 = 19636;

   public static final int Client_E19637 = 19637;

   public static final int Client_E19638 = 19638;

   public static final int Client_E19639 = 19639;

   public static final int Client_E19640 = 19640;

   public static final int Client_E19643 = 19643;

   public static final int Client_E19644 = 19644;

   public static final int Client_E19645 = 19645;

   public static final int Client_E19646 = 19646;

   public static final int Client_E19647 = 19647;

   public static final int Client_E19648 = 19648;

   public static final int Client_E19649 = 19649;

   public static final int Client_E19650 = 19650;

   public static final int Client_E19651 = 19651;

   public static final int Client_E19652 = 19652;

   public static final int Client_E19653 = 19653;

   public static final int Client_E19654 = 19654;

   public static final int Client_E19655 = 19655;

   public static final int Client_E19656 = 19656;

   public static final int Client_E19658 = 19658;

   public static final int Client_E19659 = 19659;

   public static final int Client_E19660 = 19660;

   public static final int Client_E19661 = 19661;

   public static final int Client_E19662 = 19662;

   public static final int Client_E19663 = 19663;

   public static final int Client_E19664 = 19664;

   public static final int Client_E19665 = 19665;

   public static final int Client_E19666 = 19666;

   public static final int Client_E19667 = 19667;

   public static final int Client_E19668 = 19668;

   public static final int Client_E19669 = 19669;

   public static final int Client_E19670 = 19670;

   public static final int Client_E19671 = 19671;

   public static final int Client_E19672 = 19672;

   public static final int Client_E19673 = 19673;

   public static final int Client_E19674 = 19674;

   public static final int Client_E19675 = 19675;

   public static final int Client_E19676 = 19676;

   public static final int Client_E19677 = 19677;

   public static final int Client_E19678 = 19678;

   public static final int Client_E19679 = 19679;

   public static final int Client_E19680 = 19680;

   public static final int Client_E19681 = 19681;

   public static final int Client_E19682 = 19682;

   public static final int Client_E19683 = 19683;

   public static final int Client_E19684 = 19684;

   public static final int Client_E19685 = 19685;

   public static final int Client_E19686 = 19686;

   public static final int Client_E19687 = 19687;

   public static final int Client_E19688 = 19688;

   public static final int Client_E19689 = 19689;

   public static final int Client_E19690 = 19690;

   public static final int Client_E19691 = 19691;

   public static final int Client_E19692 = 19692;

   public static final int Client_E19693 = 19693;

   public static final int Client_E19694 = 19694;

   public static final int Client_E19695 = 19695;

   public static final int Client_E19696 = 19696;

   public static final int Client_E19697 = 19697;

   public static final int Client_E19698 = 19698;

   public static final int Client_E19699 = 19699;

   public static final int Client_E19700 = 19700;

   public static final int Client_E19701 = 19701;

   public static final int Client_E19702 = 19702;

   public static final int Client_E19703 = 19703;

   public static final int Client_E19704 = 19704;

   public static final int Client_E19705 = 19705;

   public static final int Client_E19710 = 19710;

   public static final int Client_E19711 = 19711;

   public static final int Client_E19712 = 19712;

   public static final int Client_E19713 = 19713;

   public static final int Client_E19714 = 19714;

   public static final int Client_E19715 = 19715;

   public static final int Client_E19716 = 19716;

   public static final int Client_E19717 = 19717;

   public static final int Client_E19718 = 19718;

   public static final int Client_E19719 = 19719;

   public static final int Client_E19720 = 19720;

   public static final int Client_E19721 = 19721;

   public static final int Client_E19722 = 19722;

   public static final int Client_E19723 = 19723;

   public static final int Client_E19724 = 19724;

   public static final int Client_E19725 = 19725;

   public static final int Client_E19726 = 19726;

   public static final int Client_E19727 = 19727;

   public static final int Client_E19728 = 19728;

   public static final int Client_E19729 = 19729;

   public static final int Client_E19730 = 19730;

   public static final int Client_E19731 = 19731;

   public static final int Client_E19732 = 19732;

   public static final int Client_E19733 = 19733;

   public static final int Client_E19734 = 19734;

   public static final int Client_E19735 = 19735;

   public static final int Client_E19736 = 19736;

   public static final int Client_E19737 = 19737;

   public static final int Client_E19738 = 19738;

   public static final int Client_E19739 = 19739;

   public static final int Client_E19740 = 19740;

   public static final int Client_E19741 = 19741;

   public static final int Client_E19742 = 19742;

   public static final int Client_E19743 = 19743;

   public static final int Client_E19744 = 19744;

   public static final int Client_E19745 = 19745;

   public static final int Client_E19746 = 19746;

   public static final int Client_E19747 = 19747;

   public static final int Client_E19748 = 19748;

   public static final int Client_E19749 = 19749;

   public static final int Client_E19750 = 19750;

   public static final int Client_E19751 = 19751;

   public static final int Client_E19752 = 19752;

   public static final int Client_E19753 = 19753;

   public static final int Client_E19754 = 19754;

   public static final int Client_E19755 = 19755;

   public static final int Client_E19756 = 19756;

   public static final int Client_E19757 = 19757;

   public static final int Client_E19758 = 19758;

   public static final int Client_E19759 = 19759;

   public static final int Client_E19760 = 19760;

   public static final int Client_E19761 = 19761;

   public static final int Client_E19762 = 19762;

   public static final int Client_E19763 = 19763;

   public static final int Client_E19764 = 19764;

   public static final int Client_E19765 = 19765;

   public static final int Client_E19766 = 19766;

   public static final int Client_E19767 = 19767;

   public static final int Client_E19768 = 19768;

   public static final int Client_E19769 = 19769;

   public static final int Client_E19770 = 19770;

   public static final int Client_E19771 = 19771;

   public static final int Client_E19772 = 19772;

   public static final int Client_E19773 = 19773;

   public static final int Client_E19774 = 19774;

   public static final int Client_E19775 = 19775;

   public static final int Client_E19776 = 19776;

   public static final int Client_E19777 = 19777;

   public static final int Client_E19778 = 19778;

   public static final int Client_E19779 = 19779;

   public static final int Client_E19780 = 19780;

   public static final int Client_E19781 = 19781;

   public static final int Client_E19782 = 19782;

   public static final int Client_E19783 = 19783;

   public static final int Client_E19784 = 19784;

   public static final int Client_E19785 = 19785;

   public static final int Client_E19786 = 19786;

   public static final int Client_E19787 = 19787;

   public static final int Client_E19788 = 19788;

   public static final int Client_E19789 = 19789;

   public static final int Client_E19790 = 19790;

   public static final int Client_E19791 = 19791;

   public static final int Client_E19792 = 19792;

   public static final int Client_E19793 = 19793;

   public static final int Client_E19794 = 19794;

   public static final int Client_E19795 = 19795;

   public static final int Client_E19796 = 19796;

   public static final int Client_E19797 = 19797;

   public static final int Client_E19798 = 19798;

   public static final int Client_E19799 = 19799;

   public static final int Client_E19800 = 19800;

   public static final int Client_E19801 = 19801;

   public static final int Client_E19802 = 19802;

   public static final int Client_E19803 = 19803;

   public static final int Client_E19804 = 19804;

   public static final int Client_E19805 = 19805;

   public static final int Client_E19806 = 19806;

   public static final int Client_E19807 = 19807;

   public static final int Client_E19808 = 19808;

   public static final int Client_E19809 = 19809;

   public static final int Client_E19810 = 19810;

   public static final int Client_E19811 = 19811;

   public static final int Client_E19812 = 19812;

   public static final int Client_E19813 = 19813;

   public static final int Client_E19814 = 19814;

   public static final int Client_E19815 = 19815;

   public static final int Client_E19816 = 19816;

   public static final int Client_E19820 = 19820;

   public static final int Client_E19821 = 19821;

   public static final int Client_E19822 = 19822;

   public static final int Client_E19823 = 19823;

   public static final int Client_E19824 = 19824;

   public static final int Client_E19825 = 19825;

   public static final int Client_E19826 = 19826;

   public static final int Client_E19827 = 19827;

   public static final int Client_E19828 = 19828;

   public static final int Client_E19829 = 19829;

   public static final int Client_E19830 = 19830;

   public static final int Client_E19831 = 19831;

   public static final int Client_E19833 = 19833;

   public static final int Client_E19834 = 19834;

   public static final int Client_E19835 = 19835;

   public static final int Client_E19836 = 19836;

   public static final int Client_E19837 = 19837;

   public static final int Client_E19838 = 19838;

   public static final int Client_E19839 = 19839;

   public static final int Client_E19840 = 19840;

   public static final int Client_E19841 = 19841;

   public static final int Client_E19842 = 19842;

   public static final int Client_E19843 = 19843;

   public static final int Client_E19844 = 19844;

   public static final int Client_E19845 = 19845;

   public static final int Client_E19846 = 19846;

   public static final int Client_E19847 = 19847;

   public static final int Client_E19848 = 19848;

   public static final int Client_E19849 = 19849;

   public static final int Client_E19851 = 19851;

   public static final int Client_E19852 = 19852;

   public static final int Client_E19853 = 19853;

   public static final int Client_E19854 = 19854;

   public static final int Client_E19855 = 19855;

   public static final int Client_E19856 = 19856;

   public static final int Client_E19857 = 19857;

   public static final int Client_E19858 = 19858;

   public static final int Client_E19860 = 19860;

   public static final int Client_E19861 = 19861;

   public static final int Client_E19862 = 19862;

   public static final int Client_E19863 = 19863;

   public static final int Client_E19864 = 19864;

   public static final int Client_E19865 = 19865;

   public static final int Client_E19866 = 19866;

   public static final int Client_E19867 = 19867;

   public static final int Client_E19868 = 19868;

   public static final int Client_E19869 = 19869;

   public static final int Client_E19870 = 19870;

   public static final int Client_E19871 = 19871;

   public static final int Client_E19872 = 19872;

   public static final int Client_E19873 = 19873;

   public static final int Client_E19874 = 19874;

   public static final int Client_E19875 = 19875;

   public static final int Client_E19876 = 19876;

   public static final int Client_E19877 = 19877;

   public static final int Client_E19878 = 19878;

   public static final int Client_E19879 = 19879;

   public static final int Client_E19880 = 19880;

   public static final int Client_E19881 = 19881;

   public static final int Client_E19882 = 19882;

   public static final int Client_E19883 = 19883;

   public static final int Client_E19884 = 19884;

   public static final int Client_E19885 = 19885;

   public static final int Client_E19886 = 19886;

   public static final int Client_E19887 = 19887;

   public static final int Client_E19888 = 19888;

   public static final int Client_E19889 = 19889;

   public static final int Client_E19890 = 19890;

   public static final int Client_E19891 = 19891;

   public static final int Client_E19892 = 19892;

   public static final int Client_E19893 = 19893;

   public static final int Client_E19894 = 19894;

   public static final int Client_E19895 = 19895;

   public static final int Client_E19896 = 19896;

   public static final int Client_E19897 = 19897;

   public static final int Client_E19898 = 19898;

   public static final int Client_E19899 = 19899;

   public static final int Client_E19900 = 19900;

   public static final int Client_E19901 = 19901;

   public static final int Client_E19902 = 19902;

   public static final int Client_E19903 = 19903;

   public static final int Client_E19904 = 19904;

   public static final int Client_E19905 = 19905;

   public static final int Client_E19906 = 19906;

   public static final int Client_E19907 = 19907;

   public static final int Client_E19909 = 19909;

   public static final int Client_E19910 = 19910;

   public static final int Client_E19911 = 19911;

   public static final int Client_E19912 = 19912;

   public static final int Client_E19913 = 19913;

   public static final int Client_E19914 = 19914;

   public static final int Client_E19915 = 19915;

   public static final int Client_E19916 = 19916;

   public static final int Client_E19917 = 19917;

   public static final int Client_E19918 = 19918;

   public static final int Client_E19919 = 19919;

   public static final int Client_E19920 = 19920;

   public static final int Client_E19921 = 19921;

   public static final int Client_E19922 = 19922;

   public static final int Client_E19923 = 19923;

   public static final int Client_E19924 = 19924;

   public static final int Client_E19925 = 19925;

   public static final int Client_E19926 = 19926;

   public static final int Client_E19927 = 19927;

   public static final int Client_E19928 = 19928;

   public static final int Client_E19929 = 19929;

   public static final int Client_E19930 = 19930;

   public static final int Client_E19931 = 19931;

   public static final int Client_E19932 = 19932;

   public static final int Client_E19933 = 19933;

   public static final int Client_E19934 = 19934;

   public static final int Client_E19935 = 19935;

   public static final int Client_E19936 = 19936;

   public static final int Client_E19937 = 19937;

   public static final int Client_E19938 = 19938;

   public static final int Client_E19939 = 19939;

   public static final int Client_E19940 = 19940;

   public static final int Client_E19941 = 19941;

   public static final int Client_E19942 = 19942;

   public static final int Client_E19943 = 19943;

   public static final int Client_E19944 = 19944;

   public static final int Client_E19945 = 19945;

   public static final int Client_E19946 = 19946;

   public static final int Client_E19947 = 19947;

   public static final int Client_E19948 = 19948;

   public static final int Client_E19949 = 19949;

   public static final int Client_E19950 = 19950;

   public static final int Client_E19951 = 19951;

   public static final int Client_E19952 = 19952;

   public static final int Client_E19953 = 19953;

   public static final int Client_E19954 = 19954;

   public static final int Client_E19955 = 19955;

   public static final int Client_E19956 = 19956;

   public static final int Client_E19957 = 19957;

   public static final int Client_E19958 = 19958;

   public static final int Client_E19959 = 19959;

   public static final int Client_E19960 = 19960;

   public static final int Client_E19961 = 19961;

   public static final int Client_E19962 = 19962;

   public static final int Client_E19963 = 19963;

   public static final int Client_E19964 = 19964;

   public static final int Client_E19965 = 19965;

   public static final int Client_E19966 = 19966;

   public static final int Client_E19967 = 19967;

   public static final int Client_E19968 = 19968;

   public static final int Client_E19969 = 19969;

   public static final int Client_E19970 = 19970;

   public static final int Client_E19971 = 19971;

   public static final int Client_E19972 = 19972;

   public static final int Client_E19973 = 19973;

   public static final int Client_E19974 = 19974;

   public static final int Client_E19975 = 19975;

   public static final int Client_E19976 = 19976;

   public static final int Client_E19977 = 19977;

   public static final int Client_E19978 = 19978;

   public static final int Client_E19979 = 19979;

   public static final int Client_E19980 = 19980;

   public static final int Client_E19981 = 19981;

   public static final int Client_E19982 = 19982;

   public static final int Client_E19983 = 19983;

   public static final int Client_E19984 = 19984;

   public static final int Client_E19985 = 19985;

   public static final int Client_E19991 = 19991;

   public static final int Client_E19992 = 19992;

   public static final int Client_E19993 = 19993;

   public static final int Client_E19994 = 19994;

   public static final int Client_E19995 = 19995;

   public static final int Client_E19996 = 19996;

   public static final int Client_E19997 = 19997;

   public static final int Client_E19998 = 19998;

   public static final int Client_E19999 = 19999;

   public static final int MC_EVENTS_ALL = 20000;

   public static final int GUI_SHUTDOWN_DPN_INITIALIZED = 21001;

   public static final int GUI_SHUTDOWN_NODE_INITIALIZED = 21002;

   public static final int GUI_SHUTDOWN_MODULE_INITIALIZED = 21003;

   public static final int GUI_DECOMMISSION_NODE_INITIALIZED = 21004;

   public static final int GUI_SUSPEND_DPN_BACKUPS_INITIALIZED = 21005;

   public static final int GUI_RESUME_DPN_BACKUPS_INITIALIZED = 21006;

   public static final int GUI_INTERNAL = 21007;

   public static final int GUI_VERSION_MISMATCH = 21008;

   public static final int GUI_INVALID_PORT = 21009;

   public static final int CR_PLUGIN_CATALOG_UPDATE = 21010;

   public static final int GUI_TRUNCATED_BACKUP_LISTING = 21011;

   public static final int MCS_TRUNCATED_BACKUP_LISTING = 21012;

    // Integer event codes for client, group, schedule, replication, migration, DPN, application, state,
    // checkpoint, monitoring, security, RabbitMQ and event profile events.
  //event codes
  public static final int CR_PLUGIN_CATALOG_FAILED = 21013;
  public static final int CR_WO_START_SUCCESS = 22203;
  public static final int CR_WO_START_FAIL = 22204;
  public static final int CR_WORK_ORDER_CANCELED = 22205;
  public static final int CR_WRAPUP_SUSPENDED = 22206;
  public static final int CR_GROUP_ADD = 22207;
  public static final int CR_GROUP_UPDATE = 22208;
  public static final int CR_GROUP_DELETE = 22209;
  public static final int CR_CLIENT_ADD = 22210;
  public static final int CR_CLIENT_UPDATE = 22211;
  public static final int CR_CLIENT_DELETE = 22212;
  public static final int CR_SCHEDULE_ADD = 22213;
  public static final int CR_SCHEDULE_UPDATE = 22214;
  public static final int CR_SCHEDULE_DELETE = 22215;
  public static final int CR_RPOLICY_ADD = 22216;
  public static final int CR_RPOLICY_UPDATE = 22217;
  public static final int CR_RPOLICY_DELETE = 22218;
  public static final int CR_SNAPSET_ADD = 22219;
  public static final int CR_SNAPSET_UPDATE = 22220;
  public static final int CR_SNAPSET_DELETE = 22221;
  public static final int CR_RPOLICY_DELETE_IN_USE = 22225;
  public static final int CR_GROUP_DISABLED = 22226;
  public static final int CR_GROUP_HAS_NO_MEMBERS = 22227;
  public static final int CR_ADHOC_INCOMPLETE_BACKUP = 22228;
  public static final int CR_ADHOC_REJECTED = 22229;
  public static final int CR_ADHOC_CONTAINER_INCOMPLETE_BACKUP = 22230;
  public static final int CR_WRAPUP_TIME_OUT = 22232;
  public static final int CR_GROUP_EXISTS = 22233;
  public static final int CR_GROUP_DOES_NOT_EXIST = 22234;
  public static final int CR_GROUP_ADD_FAILED = 22235;
  public static final int CR_CLIENT_DOES_NOT_EXIST = 22236;
  public static final int CR_CLIENT_ACTIVATED = 22237;
  public static final int CR_CLIENT_EXISTS = 22238;
  public static final int CR_CLIENT_DELETE_FAILED = 22240;
  public static final int CR_CLIENT_GROUP_MEMBER_NOT_FOUND = 22241;
  public static final int CR_CLIENT_ALREADY_GROUP_MEMBER = 22242;
  public static final int CR_CLIENT_GROUP_MEMBERSHIP_UPDATED = 22243;
  public static final int CR_GROUP_ACTIVATED = 22244;
  public static final int CR_GROUP_DEACTIVATED = 22245;
  public static final int CR_CLIENT_LAST_GROUP_MEMBER = 22246;
  public static final int CR_GROUP_CLIENTS_NOT_IN_OTHER_GROUP = 22247;
  public static final int CR_SCHEDULE_EXISTS = 22248;
  public static final int CR_SCHEDULE_DOES_NOT_EXIST = 22249;
  public static final int CR_RECON_UNKNOWN_REQ = 22250;
  public static final int CR_WO_UNKNOWN_REQ = 22251;
  public static final int CR_ADHOC_UNKNOWN_REQ = 22252;
  public static final int CR_ADHOC_EXCEPTION = 22253;
  public static final int CR_ADHOC_CLIENT_NOT_REG = 22254;
  public static final int CR_ADHOC_CLIENT_DISABLED = 22255;
  public static final int CR_ADHOC_CLIENT_RESTOREONLY = 22256;
  public static final int CR_PI_DUPREG = 22257;
  public static final int CR_PI_DELETE = 22258;
  public static final int CR_PI_UNKNOWN_REQ = 22259;
  public static final int CR_PI_CLIENT_NOT_REG = 22260;
  public static final int CR_PI_UNKNOWN_PI = 22261;
  public static final int CR_REGIS_PROHIBITED = 22262;
  public static final int CR_REGIS_ERROR = 22263;
  public static final int CR_ADHOC_PROHIB = 22264;
  public static final int CR_UNKNOWN_MSG = 22265;
  public static final int CR_UNKNOWN_REQ = 22266;
  public static final int CR_MISSING_MSG = 22267;
  public static final int CR_ADHOC_PLUGIN_REJECTED = 22268;
  public static final int CR_CLIENT_GROUP_MEMBER_ADD_FAILED = 22269;
  public static final int CR_CLIENT_GROUP_MEMBER_REMOVE_FAILED = 22270;
  public static final int CR_RECON_UNABLE_TO_CONTACT_PORT = 22271;
  public static final int CR_CLIENT_DELETE_FROM_CS_FAILED = 22272;
  public static final int CR_CLIENT_DELETE_FROM_GRP_FAILED = 22273;
  public static final int CR_CLIENT_DELETE_IS_ACTIVE = 22274;
  public static final int CR_CLIENT_DELETE_EXCEPTION = 22275;
  public static final int CR_SNAPSET_DELETE_IN_USE = 22276;
  public static final int CR_SCHEDULE_DELETE_IN_USE = 22277;
  public static final int CR_BULKLOAD_ERROR = 22278;
  public static final int CR_REGIS_XML_ERROR = 22279;
  public static final int CR_RECON_HOSTNAME_MISMATCH = 22280;
  public static final int CR_RECON_AVMGR_FAULT = 22281;
  public static final int CR_RECON_CLIENT_NOT_REG = 22282;
  public static final int CR_RECON_DELETE = 22283;
  public static final int CR_ADHOC_CROSSING_RESTORE_REJECTED = 22284;
  public static final int CR_RESTORE_AS_NEW_DISKS_REJECTED = 22285;
  public static final int CR_WO_CLIENT_NOT_REG = 22286;
  public static final int CR_WO_AVMGR_FAULT = 22287;
  public static final int CR_DATASET_DOES_NOT_EXIST = 22288;
  public static final int CR_RPOLICY_DOES_NOT_EXIST = 22289;
  public static final int CR_REGIS_AVMGR_OUT = 22290;
  public static final int CR_REGIS_HOSTNAME_COLLISION = 22291;
  public static final int CR_REGIS_REREG = 22292;
  public static final int CR_REGIS_HOSTNAME_COLLISION2 = 22293;
  public static final int CR_REGIS_DOMAIN_INVALID = 22294;
  public static final int CR_REGIS_EXCEPTION = 22295;
  public static final int CR_REGIS_PLUGIN_REJECTED = 22296;
  public static final int CR_RESTORE_REJECTED = 22297;
  public static final int CR_VALIDATE_REJECTED = 22298;
  public static final int CR_RESTORE_REJECTED_DIFF_DISK_SIZES = 22300;
  public static final int SCHEDULED_GROUP_BACKUP = 22301;
  public static final int CR_ADHOC_MIGRATE_EXCEPTION = 22302;
  public static final int GROUP_COMPLETE = 22303;
  public static final int WO_STATUS_EVENT = 22304;
  public static final int SCHEDULED_CLIENT_BACKUP = 22305;
  public static final int SCHEDULED_CLIENT_DID_NOT_CHECKIN = 22306;
  public static final int SCHEDULED_BACKUP_PLUGIN_REJECTED = 22307;
  public static final int SCHEDULER_RESUMED = 22308;
  public static final int SCHEDULER_SUSPENDED = 22309;
  public static final int SCHEDULER_STATUS_CHANGE_FAILED = 22310;
  public static final int GROUP_BACKUP_FAILED = 22311;
  public static final int SCHEDULED_CLIENT_RESTORE = 22312;
  public static final int JOB_THROTTLER_HFSCHECK_START = 22313;
  public static final int JOB_THROTTLER_HFSCHECK_END = 22314;
  public static final int SCHEDULED_CLIENT_VALIDATE = 22315;
  public static final int CR_SCHEDULE_FIRED = 22316;
  public static final int REPORT_EXPORTED = 22317;
  public static final int EVENT_ACK = 22318;
  public static final int CR_AGENT_ADD = 22319;
  public static final int CR_AGENT_EDIT = 22320;
  public static final int CR_AGENT_DELETE = 22321;
  public static final int CR_PLUGIN_ADD = 22322;
  public static final int CR_PLUGIN_EDIT = 22323;
  public static final int CR_PLUGIN_DELETE = 22324;
  public static final int CR_CLIENT_GLOBALS_UPDATE = 22325;
  public static final int MON_SNMP_SUBAGENT_STARTED = 22326;
  public static final int MON_SNMPD_STARTED = 22327;
  public static final int MON_SYSLOG_STARTED = 22328;
  public static final int CRONS_RESUMED = 22329;
  public static final int CRONS_SUSPENDED = 22330;
  public static final int GC_STARTED = 22331;
  public static final int GC_CANCELLED = 22332;
  public static final int REPL_STARTED = 22333;
  public static final int REPL_STOPPED = 22334;
  public static final int CRON_EDIT = 22335;
  public static final int MON_SNMPD_RESTART = 22336;
  public static final int MON_SYSLOG_RESTART = 22337;
  public static final int CR_CLIENT_RESET = 22338;
  public static final int SEC_LOGIN_SUCCESS = 22339;
  public static final int MON_SYSLOG_USER_STOP = 22340;
  public static final int MON_SNMPD_USER_STOP = 22341;
  public static final int MON_SNMP_SUBAGENT_USER_STOP = 22342;
  public static final int SEC_LOGOFF_SUCCESS = 22343;
  public static final int REPORT_RAN = 22344;
  public static final int MDS_CRON_STARTED = 22345;
  public static final int MDS_CRON_STOPPED = 22346;
  public static final int CR_WO_CANCELED = 22347;
  public static final int CLI_AUTHENTICATE_SUCCESS = 22348;
  public static final int CLI_AUTHENTICATE_FAIL = 22349;
  public static final int WEB_RESTORE_ZIP_FAIL = 22350;
  public static final int CONNECTEMC_SUSPENDED = 22351;
  public static final int CONNECTEMC_RESUMED = 22352;
  public static final int CONNECTEMC_STARTED = 22353;
  public static final int CONNECTEMC_STOPPED = 22354;
  public static final int CONNECTEMC_RESTARTED = 22355;  
  public static final int VM_NULL_VM_MOR = 22356;  
  public static final int PROXY_RECYCLE_POWER_INIT = 22357;  
  public static final int CR_CLIENT_GROUP_MEMBER_INCOMPATIBLE = 22358;
  public static final int APP_DOMAIN_HAS_REPL_DESTINATIONS = 22360;
  public static final int APP_DOMAIN_HAS_REPL_MAPPING = 22361;
  public static final int GROUP_REPL_FAILED = 22362;
  public static final int GROUP_TIER_FAILED = 22363;  
  
	
  /* replication destination - */
  public static final int REPL_DEST_ADD = 22371;
  public static final int REPL_DEST_UPDATE = 22372;
  public static final int REPL_DEST_DELETE = 22373;	  
  public static final int REPL_DEST_ADD_FAILED = 22374;
  public static final int REPL_DEST_UPDATE_FAILED = 22375;
  public static final int REPL_DEST_DELETE_FAILED = 22376;
  public static final int REPL_DEST_DOES_NOT_EXIST = 22377;
  public static final int REPL_DEST_DELETE_IN_USE = 22378;
  public static final int REPL_DEST_NAME_EXIST = 22379;
  public static final int DATASET_TYPE_INVALID = 22380;
  public static final int RET_POLICY_TYPE_INVALID = 22381;
  public static final int AD_HOC_ACTIVITY_RESTART = 22382;
  /* fendalio migration source - */
  public static final int MIGRATION_SOURCE_ADD = 22391;
  public static final int MIGRATION_SOURCE_ADD_FAILED = 22392;
  public static final int MIGRATION_SOURCE_UPDATE = 22393;
  public static final int MIGRATION_SOURCE_UPDATE_FAILED = 22394;
  public static final int MIGRATION_SOURCE_DELETE = 22395;
  public static final int MIGRATION_SOURCE_DELETE_FAILED = 22396;
  public static final int MIGRATION_SOURCE_EXIST = 22397;
  public static final int MIGRATION_SOURCE_DOMAIN_NOT_CHANGEABLE = 22398;
  public static final int MIGRATION_SOURCE_DOES_NOT_EXIST = 22399;
  public static final int DPN_POLLING_FAILURE = 22400;
  public static final int DPN_ERRORLOG_ENTRY = 22401;
  public static final int DPN_FLUSH_FAILURE = 22402;
  public static final int DPN_FLUSH_SUCCESS = 22403;
  public static final int DPN_POLLING_RECOVERED = 22404;
  public static final int DPN_MCS_STARTUP = 22405;
  public static final int DPN_MCS_STOP = 22406;
  public static final int DPN_FLUSH_OVERDUE = 22407;
  public static final int DPN_CP_OVERDUE = 22408;
  public static final int DPN_HFSCHECK_OVERDUE = 22409;
  public static final int DPN_ROLLBACKTIME_MISMATCH = 22410;
  public static final int DPN_FLUSH_SKIPPED = 22411;
  public static final int DPN_ERRMSG_MALFORMED = 22412;
  public static final int DPN_AVMAINT_PARSE_ERROR = 22413;
  public static final int DPN_COUNT_CLIENT_SNAPUPS = 22414;
  public static final int DPN_DISK_WARNING = 22415;
  public static final int DPN_DISK_FULL = 22416;
  public static final int DPN_SYSTEMNAME_CHANGED = 22417;
  public static final int DPN_SYSTEMID_MISMATCH = 22418;
  public static final int LM_QUOTA_EXCEEDED = 22419;
  public static final int CRON_SCHEDULE_UPDATE = 22420;
  public static final int DPN_CL_MSGS_XML_FIX = 22421;
  public static final int DPN_CL_MSGS_PARSE_FAILURE = 22422;
  public static final int DPN_POLLER_RESTARTED = 22423;
  public static final int DPN_FLUSH_NOTRUNNING = 22424;
  public static final int DPN_SET_RETENTION_FAILED = 22425;
  public static final int DATA_INTEGRITY_ALERT = 22426;
  
  /* fendalio migration group */
  public static final int MIGRATION_GROUP_ADD = 22431;
  public static final int MIGRATION_GROUP_ADD_FAILED = 22432;
  public static final int MIGRATION_GROUP_UPDATE = 22433;
  public static final int MIGRATION_GROUP_UPDATE_FAILED = 22434;
  public static final int MIGRATION_GROUP_DELETE = 22435;
  public static final int MIGRATION_GROUP_DELETE_FAILED = 22436;
  public static final int MIGRATION_GROUP_EXIST = 22437;
  public static final int MIGRATION_GROUP_DOMAIN_NOT_CHANGEABLE = 22438;
  public static final int MIGRATION_GROUP_DOES_NOT_EXIST = 22439;
  public static final int REPL_DEST_DOMAIN_NOT_CHANGEABLE = 22440;
  public static final int SCHEDULED_CLIENT_REPLICATE = 22441;
  public static final int DPN_FLUSH_VALIDATION_FAILURE = 22442;
  public static final int ST_POLLING_FAILURE = 22443;	
  public static final int ST_POLLING_RECOVERED = 22444;
  public static final int BR_POLLING_FAILURE = 22447;
  public static final int BR_POLLING_RECOVERED = 22448;
  public static final int SCHEDULED_CLIENT_MIGRATE = 22449;
  public static final int INVALID_CLIENT_MESSAGE = 22451;
  
//application event codes 500-
  public static final int APP_FAILED_CLIENT_MOVE = 22501;
  public static final int APP_FAILED_SET_SNAPUP_EXPIRATION = 22502;
  public static final int APP_FAILED_GET_SNAPUPS = 22504;
  public static final int APP_FAILED_CLIENT_RETIRE = 22506;
  public static final int APP_FAILED_DIRECTORY_REMOVE = 22507;
  public static final int APP_SUCCESS_CLIENT_RETIRE = 22512;
  public static final int APP_SUCCESS_DIRECTORY_DELETE = 22513;
  public static final int APP_SUCCESS_CLIENT_RENAME = 22514;
  public static final int APP_SUCCESS_CLIENT_MOVE = 22515;
  public static final int APP_FAILED_CLIENT_UPDATE = 22516;
  public static final int APP_FAILED_DIRECTORY_UPDATE = 22518;
  public static final int APP_SUCCESS_DIRECTORY_UPDATE = 22519;
  public static final int APP_SUCCESS_USER_UPDATE = 22520;
  public static final int APP_FAILED_USER_UPDATE = 22521;
  public static final int APP_FAILED_USER_DELETE = 22522;
  public static final int APP_SUCCESS_USER_DELETE = 22523;
  public static final int APP_FAILED_CLIENT_ADD = 22524;
  public static final int APP_FAILED_DIRECTORY_ADD = 22526;
  public static final int APP_SUCCESS_DIRECTORY_ADD = 22527;
  public static final int APP_FAILED_USER_ADD = 22528;
  public static final int APP_SUCCESS_USER_ADD = 22529;
  public static final int APP_SCHEDULE_READONLY = 22530;
  public static final int APP_EXCEPTION = 22531;
  public static final int APP_BULKLOAD_SUCCESS = 22532;
  public static final int RPT_ADD_SUCCESS = 22533;
  public static final int RPT_DELETE_SUCCESS = 22534;
  public static final int RPT_UPDATE_SUCCESS = 22535;
  public static final int RPT_ADD_FAILURE = 22536;
  public static final int RPT_UPDATE_FAILURE = 22537;
  public static final int RPT_DELETE_FAILURE = 22538;
  public static final int RPT_IN_USE = 22539;
  public static final int APP_INVALID_NAME_CHARS = 22540;
  public static final int APP_DOMAIN_EXISTS = 22541;
  public static final int APP_DOMAIN_DOES_NOT_EXIST = 22542;
  public static final int APP_DOMAIN_HAS_GROUPS = 22543;
  public static final int APP_DOMAIN_HAS_DATASETS = 22544;
  public static final int APP_DOMAIN_HAS_EVENT_PROFILES = 22545;
  public static final int APP_PASSWORD_MISMATCH = 22546;
  public static final int APP_USER_DOES_NOT_EXIST = 22547;
  public static final int APP_USER_EXISTS = 22548;
  public static final int APP_INVALID_PRIV = 22549;
  public static final int APP_INVALID_AUTHENTICATOR = 22550;
  public static final int APP_CAN_NOT_EDIT_RESERVED_USER = 22551;
  public static final int APP_SNAPUP_DOES_NOT_EXIST = 22552;
  public static final int APP_SNAPUP_DELETED = 22553;
  public static final int APP_DOMAIN_HAS_RULES = 22554;
  public static final int APP_CHANGED_SNAPUP_EXPIRATION = 22555;
  public static final int APP_CHANGED_SNAPUP_RETENTION = 22556;
  public static final int APP_FAILED_SET_SNAPUP_RETENTION = 22557;
  public static final int APP_DUPLICATE_ACCOUNT = 22558;
  public static final int APP_MULTIPLE_RETENTION_TAGS = 22559;
  public static final int APP_DOMAIN_HAS_SCHEDULES = 22627;
  public static final int APP_DOMAIN_HAS_RETENTIONS = 22628;


  /* maintenance */
  public static final int MAINT_SUSPENDED = 22637;
  public static final int MAINT_SUSPEND_FAILED = 22638;
  public static final int MAINT_RESUMED = 22639;
  public static final int MAINT_RESUME_FAILED = 22640;
  public static final int MAINT_WINDOW_UPDATED = 22641;
  public static final int MAINT_WINDOW_UPDATE_FAILED = 22642;
  public static final int MAINT_SCHED_RUNNING = 22643;

public static final int CP_VALIDATE_START_FAIL = 22644;
public static final int STATE_DDR_ACTIVE = 22645;
public static final int STATE_DDR_INACTIVE= 22646;

//state/DB event codes 600-
  public static final int STATE_ACTION_NOT_ALLOWED = 22560;
  public static final int STATE_DPN_ACTIVE = 22600;
  public static final int STATE_DPN_INACTIVE = 22601;
  public static final int DATABASE_ERROR = 22602;
  public static final int CID_UPDATE = 22603;
  public static final int CID_UPDATE_FAIL = 22604;
  public static final int STATE_NODE_OFFLINE = 22605;
  public static final int STATE_NODE_CHANGED = 22606;
  public static final int STATE_DPN_CHANGED = 22607;
  public static final int CP_CREATE_SUCCESS = 22608;
  public static final int CP_CREATE_FAIL = 22609;
  public static final int CP_DELETED = 22610;
  public static final int CP_DELETE_FAIL = 22611;
  public static final int CP_VALIDATE_START = 22612;
  public static final int CP_VALIDATE_COMPLETE = 22613;
  public static final int CP_VALIDATE_ERRORS = 22614;
  public static final int CP_VALIDATE_CANCELLED = 22615;
  public static final int CP_VALIDATE_NOTRUNNING = 22616;
  public static final int CP_NOT_FOUND = 22617;
  public static final int CP_VALIDATE_SCHEDULE_READ_ERROR = 22618;
  public static final int CP_VALIDATE_SCHEDULE_WRITE = 22619;
  public static final int CP_VALIDATE_TYPE_NOT_FOUND = 22620;
  public static final int CP_VALIDATE_INVALID_TYPE = 22621;
  public static final int CP_VALIDATE_NO_REVALIDATE = 22622;
  public static final int CP_VALIDATE_RUNNING = 22623;
	public static final int CP_CREATE_START = 22624;
	public static final int CP_CREATE_NOTRUNNING = 22625;
	public static final int CP_CREATE_CANCELLED = 22626;

	public static final int DPN_REACHING_CAPACITY = 22629;
	public static final int DPN_CAPACITY_REACHED = 22630;
	public static final int HC_LIMIT_REACHED = 22631;
	public static final int STATE_DISK_SUSPENDED = 22632;
	
	public static final int CP_VALIDATE_SUSPENDED = 22633;

	public static final int GC_START_FAILED = 22635;


	public static final int GC_CANCEL_FAILED = 22636;

	public static final int DPN_INVALID_IP_ADDRESS = 22718;
	public static final int DPN_UNABLE_TO_VALIDATE_IP_ADDRESS = 22719;
	public static final int DPN_VALIDATE_IP_ADDRESS = 22720;

//monitoring codes
	public static final int MON_PING_FAIL = 22700;
	public static final int MON_LM_STOPPED = 22701;
	public static final int MON_HTTPD_STOPPED = 22702;
  public static final int MON_DHCPD_STOPPED = 22703;
  public static final int MON_XNTPD_STOPPED = 22704;
  public static final int MON_SYSLOG_STOPPED = 22705;
  public static final int MON_SSHD_STOPPED = 22706;
  public static final int MON_POSTGRES_STOPPED = 22707;
  public static final int MON_SNMPD_STOPPED = 22708;
  public static final int MON_SNMP_SUBAGENT_STOPPED = 22709;
  public static final int MON_3WARE_ERROR = 22710;
  public static final int MON_3WARE_WARNING = 22711;
  public static final int MON_3WARE_INFO = 22712;
  public static final int MON_SYSLOG_ERROR = 22713;
  public static final int MON_ADA_STOPPED = 22714;
  public static final int MON_VMWARE_EVENT = 22715;
  public static final int MON_CONNECTEMC_STOPPED = 22716;
  public static final int MON_CONNECTEMC_SUSPENDED = 22717;
  public static final int MON_EMPTY_IP_ADDRESS = 22721;
  public static final int MON_INVALID_EXTERNAL_SERVICE_LOCATION = 22722;
  public static final int MON_INVALID_EXTERNAL_SERVICE_NAME = 22723;

//security codes
  public static final int SEC_MCS_AUTHENTICATION = 22800;
  public static final int SEC_LOGIN_FAILURE = 22801;
  public static final int SEC_AUTHORIZATION_FAILURE = 22802;
  public static final int SEC_ACCOUNT_LOCKED = 22803;

//RabbitMQ events
  public static final int LOCAL_RABBITMQ_MISCONFIGURED = 22804;
	public static final int LOCAL_RABBITMQ_BAD_CONFIG_FILE = 22805;
	public static final int LOCAL_RABBITMQ_DOWN_FIXED = 22806;
	public static final int LOCAL_RABBITMQ_DOWN = 22807;
	public static final int LOCAL_RABBITMQ_FLAPPING = 22808;
	public static final int LOCAL_RABBITMQ_DOWN_CERTIFICATE_EXCEPTION = 22809;
  public static final int LOCAL_RABBITMQ_NO_CONNECTION_TO_BRM = 22815;
  public static final int BRM_RABBITMQ_UNREACHABLE_SHORT = 22816;
  public static final int BRM_RABBITMQ_UNREACHABLE_LONG = 22817;
  public static final int RABBITMQ_SHOVELS_MISCONFIGURED = 22818;
  public static final int RABBITMQ_SHOVELS_MISCONFIGURED_FIXED = 22819;
  
  //	 event code for event profile
  public static final int  EV_PROFILE_ADD = 22901;
  public static final int  EV_PROFILE_UPDATE = 22902;
  public static final int  EV_PROFILE_DELETE = 22903;
  public static final int  EV_PROFILE_EXISTS = 22910;
  
  public static final int EV_STALE_RETPOL_APPLIED = 22904;
  public static final int EVENT_EMAIL_FAILED = 22905;
  public static final int EVENT_THROTTLE_START = 22906;
  public static final int EVENT_THROTTLE_END = 22907;
  
  public static final int EVENT_TEST_EMAIL_NOTIFICATION = 22908;
  public static final int EVENT_ADMIN_PATTERN_PARSE_ERROR = 22909;

    /**
     * Event code constants shared by the MC and client registry subsystems.
     */
    public static final int CR_GROUP_BELOW_CLIENT_DIR = 22911;
    public static final int LM_LICENSE_EXPIRED = 22912;
    public static final int LM_LICENSE_EXPIRING_SOON = 22913;
    public static final int EVENT_CONNECTEMC_FAILED = 22914;        // Failure during ConnectEmc
    public static final int EVENT_TEST_CONNECTEMC_NOTIFICATION = 22915;
    public static final int DPN_RESUMED = 22916;
    public static final int DPN_RESUME_FAILED = 22917;
    public static final int DPN_SUSPENDED = 22918;
    public static final int DPN_SUSPEND_FAILED = 22919;
    public static final int CLI_MULT_TARGETS_BACKUP_NOT_SUPPORTED = 22920;
    public static final int AVI_PACKAGE_INSTALLATION_START = 22921;
    public static final int AVI_PACKAGE_INSTALLATION_COMPLETE = 22922;
    public static final int AVI_PACKAGE_REPORT = 22923;
    public static final int EV_PROFILE_DOES_NOT_EXIST = 22924;
    public static final int EV_PROFILE_READONLY = 22925;
    public static final int EV_PROFILE_SYSTEM = 22926;

    public static final int RPT_DOES_NOT_EXIST = 22927;
    public static final int EV_PROFILE_RESERVED = 22928;
	
    //  Results of CLI commands

    public static final int CLI_COMMAND_SUCCESS = 23000;
    public static final int CLI_MISSING_REQUIRED_ARGS = 23001;
    public static final int CLI_NOT_IMPLEMENTED = 23002;
    public static final int CLI_INVALID_DATASET = 23003;
    public static final int CLI_INVALID_SCHEDULE = 23004;
    public static final int CLI_INVALID_RPOLICY = 23005;
    public static final int CLI_BULKLOAD_ERROR = 23006;
    public static final int CLI_DATASET_DOES_NOT_EXIST = 23007;
    public static final int CLI_DATASET_EXISTS = 23008;
    public static final int CLI_INVALID_PLUGIN = 23009;
    public static final int CLI_INVALID_WORK_ORDER = 23010;
    public static final int CLI_RPOLICY_EXISTS = 23011;
    public static final int CLI_INVALID_ENCRYPTION = 23012;
    public static final int CR_CANNOT_USE_RPOLICY = 23013;
    public static final int CR_FAILED_GET_CLIENT_ADDR = 23014;
    public static final int CR_FAILED_TO_PROVIDE_ADDR = 23015;
    public static final int CR_NAT_DETECTED = 23016;
    public static final int CR_REV_LOOKUP_FAILED = 23017;
    public static final int CR_CLIENT_RETIRE_IS_ACTIVE = 23018;
    public static final int CR_CLIENT_MOVE_IS_ACTIVE = 23019;
    public static final int CR_CLIENT_UPDATE_IS_ACTIVE = 23020;
    public static final int CR_CID_MISSING_OR_ZERO = 23021;
    public static final int EVENT_ID_DOES_NOT_EXIST = 23022;
    public static final int CLI_ACTIVITY_ALREADY_COMPLETED = 23023;
    public static final int CLI_DATASET_COMPONENTS_NOT_FOUND = 23024;
    public static final int VM_CLIENT_ADD_NON_VMFS = 23025;
    public static final int CR_PROXY_CLIENT_IN_USE = 23026;
    public static final int CLI_DATASET_COMPONENTS_NOT_ALLOWED = 23027;
    public static final int INVALID_GROUP_TYPE = 23028;
    public static final int CLI_INVALID_RULE = 23029;
    public static final int CLI_INVALID_RULE_DOMAIN = 23030;
    public static final int CLI_INVALID_GROUP_DOMAIN = 23031;
    public static final int CLI_INVALID_RPOLICY_NAME = 23032;


    /**
     * Events related to ConnectEmc
     */
    public static final int DATA_INTEGRITY_ALERT_RESET_CODE_ACCEPTED = 23100;
    public static final int DATA_INTEGRITY_ALERT_RESET_CODE_REJECTED = 23101;
    public static final int ENABLE_CONNECTEMC_SUCCESS = 23102;
    public static final int ENABLE_CONNECTEMC_FAILED = 23103;
    public static final int DISABLE_CONNECTEMC_CODE_ACCEPTED = 23104;//Encoding Disable Request Code Accepted
    public static final int DISABLE_CONNECTEMC_CODE_REJECTED = 23105; // Encoding Disable Request Code Rejected
    public static final int DISABLE_EMAILHOME_CODE_ACCEPTED = 23106; // Encoding Disable Request Code Accepted
    public static final int DISABLE_EMAILHOME_CODE_REJECTED = 23107; // Encoding Disable Request Code Rejected

    /**
     * Various CLI failure messages
     */
    public static final int CLI_COMMAND_FAILURE = 23999;
    public static final int CLI_INTERNAL_FAILURE = 23998;
    public static final int CLI_CONFLICTING_ARGS = 23997;
    public static final int CLI_CONNECT_FAILURE = 23996;
    public static final int CLI_INVALID_OPTION = 23995;
    public static final int CLI_DELETE_RESERVED_COMPONENT = 23994;
    public static final int CLI_FILE_ACCESS_FAILURE = 23993;

    /**
     * Various Client registry-related messages
     */
    public static final int CR_RENAME_RESERVED_COMPONENT = 24000;
    public static final int CR_GROUP_PROXY_UPDATE_FAILED = 24001;
    public static final int CR_GROUP_PROXY_UPDATED = 24002;
    public static final int CR_CLIENT_DATASTORE_UPDATE_FAILED = 24003;
    public static final int CR_CLIENT_DATASTORE_UPDATED = 24004;
    public static final int DTLT_CLIENT_ADD_TO_DATASET = 24005;
    public static final int DTLT_CLIENT_ADD_TO_DATASET_FAILED = 24006;
    public static final int APP_FAILED_CEA_UPDATE = 24007;
    public static final int APP_CEA_UPDATED = 24008;
    public static final int APP_FAILED_DEA_UPDATE = 24009;
    public static final int APP_DEA_UPDATED = 24010;

    /**
     * Various Server messages
     */
    public static final int MC_FAILOVER_FAIL = 25000;
    public static final int MC_FAILOVER_RESUME = 25001;
    public static final int MC_FAILOVER_ASSUME_BACKUP_ROLE = 25002;
    public static final int MC_FAILOVER_CEASE_BACKUP_ROLE = 25003;
    public static final int HW_VERSION_NOT_SUPPORTED = 25004;
    public static final int CONTAINER_HAS_CHILD_WITH_OTHER_PARENT = 25005;
    public static final int CUSTOMER_CONTACT_UPDATE = 25006;
    public static final int CR_GROUP_CONTAINER_CLIENT_HAS_NO_CHILD = 25007;

    public static final int PDM_DEPLOYMENT_FAILED = 25008;
    public static final int PDM_DEPLOYMENT_SUCCESS = 25009;
    public static final int PDM_DELETE_FAILED = 25010;
    public static final int PDM_DELETE_SUCCESS = 25011;
    public static final int PDM_CANCEL_FAILED = 25012;
    public static final int PDM_CANCEL_SUCCESS = 25013;

    public static final int CR_SNAPSET_DELETE_FAILED = 25015;

    public static final int CR_RPOLICY_DELETE_FAILED = 25016;

    public static final int PDM_UPDATE_SUCCESS = 25017;
    public static final int PDM_UPDATE_FAILED = 25018;
    
    public static final int CR_RULE_ADD = 25019;
    public static final int CLI_RULE_EXISTS = 25020;
    public static final int CLI_RULE_DOES_NOT_EXIST = 25021;
    public static final int CR_RULE_DELETE = 25022;
    public static final int CR_RULE_DELETE_FAILED = 25023;
    public static final int CR_DEFALUT_VCENTER_GROUP_CAN_NOT_DELETE_MEBMER = 25024;
    
    public static final int AUTO_DISCOVERY_RULE_DOMAIN_MAPPING_SUCCEED = 25025;
    public static final int AUTO_DISCOVERY_RULE_DOMAIN_MAPPING_FAILED = 25026;
    public static final int AUTO_DISCOVERY_RULE_DOMAIN_CREATION_FAILED = 25027;
    public static final int TAG_IS_NOT_SUPPORTED = 25028;
    public static final int VMWARE_RUN_AUTO_DISCOVERY_FAILED = 25029;    
    public static final int VMWARE_RUN_AUTO_DISCOVERY_SUCCEED = 25030;     
    
    public static final int EVENT_USAGE_INTELLIGENCE_FAILED = 25031;
    public static final int EVENT_USAGE_INTELLIGENCE_SENTUSAGE_FAILED = 25032;
    public static final int EVENT_USAGE_INTELLIGENCE_SENT_KEEPAVLIVE_FAILED = 25033;
    public static final int EVENT_USAGE_INTELLIGENCE_SENT_KEEPAVLIVE_SUCCESS = 25034;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_REGISTER_SUCCESS = 25035;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_REGISTER_FAILED = 25036;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_UNREGISTER_SUCCESS = 25037;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_UNREGISTER_FAILED = 25038;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_QUERY_SUCCESS = 25039;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_QUERY_FAILURE = 25040;
    public static final int EVENT_USAGE_INTELLIGENCE_RUN_REPORT_FAILED = 25041;
    
    //SSO
    public static final int SSO_SAVE_CLIENT_SUCCESS = 25050;
    public static final int SSO_SAVE_CLIENT_FAILED = 25051;
    public static final int SSO_DELETE_CLIENT_SUCCESS = 25052;
    public static final int SSO_DELETE_CLIENT_FAILED = 25053;    
    public static final int SSO_METADATA_CORRUPTED = 25054;
    public static final int SSO_LOAD_JWK_FAILED = 25055;
    public static final int CDRA_COMMUNICATION_ERROR = 25056;
    public static final int SSO_RENEW_CLIENT_SUCCESS = 25057;
    public static final int SSO_RENEW_CLIENT_FAILED = 25058;
    
    
    
    //discovery
    public static final int SNMP_INFO_GET_FAILED = 25070;   
    
    
    public static final int ENCRIPTION_VALIDATE_FAILED = 25071;
    public static final int ENCRIPTION_VALIDATE_FAILED_DESTINATION = 25072;
    
    public static final int VABM_COMMUNICATION_ERROR = 25073; 
    
    
    
    //VABM
    public static final int INSTALL_CLIENT_AGENT_FAILURE = 25074;
    public static final int INSTALL_CLIENT_AGENT_SUCCESS = 25075;
    public static final int QUERY_INSTALL_AGENT_STATUS_FAILURE = 25076;
    public static final int QUERY_INSTALL_AGENT_STATUS_SUCCESS = 25077;
    public static final int DETECT_CLIENT_INFO_FAILURE = 25078;
    public static final int DETECT_CLIENT_INFO_SUCCESS = 25079;
    
    
    
    
    /**
     * tier data model
     */
    
    public static final int SCHEDULED_CLIENT_TIER = 26000;
    public static final int SCHEDULED_CLIENT_RECALL = 26001;
    public static final int CLIENT_PLUGIN_INSTALLED = 26002;
    
    
    //CDRA POLICY
    public static final int CDRA_CREATE_POLICY_FAILED = 27001;
    public static final int CDRA_UPDATE_POLICY_FAILED = 27002;    
    public static final int CDRA_DELETE_POLICY_FAILED = 27003;   
    
    public static final int ACT_NO_VCENTER_FOUND = 27004;
    
    public static final int NO_TIERED_BACKUP_FOUND = 27005;
 
    
    public static final int MCSDK_START_FAIL = 27006;
    
    /**
     * Events related to FlushTimer
     */
    public static final int FLUSH_TIMER_RESUMED = 28308;
    public static final int FLUSH_TIMER_SUSPENDED = 28309;
    public static final int FLUSH_TIMER_STATUS_CHANGE_FAILED = 28310; // Failure during resuming or
                                                                      // suspending flushtimer

    /**
     * Events related to MediaAgent shutdown
     */
    public static final int DPN_SHUTDOWN_TRIGGERED = 28311; // When media agent shutdown is triggered from server
    public static final int DPN_SHUTDOWN_REJECTED = 28312; // When media agent shutdown is rejected by server
    public static final int DPN_SHUTDOWN_FAILED = 28313; // When media agent shutdown was unsuccessful

    /**
     * Events related to SNMP
     */
    public static final int SNMPV1V2C_DISABLED = 28314; // SNMPv1 and SNMPv2c have been disabled


    //  Constants for ids that describe the status of activities.

    public static final int ACT_SUCCESS                         = 30000;
    public static final int ACT_SUCCESS_PROMOTED                = 30004;
    public static final int ACT_PARTIAL_SUCCESS                 = 30005;
    public static final int ACT_PARTIAL_REPL                    = 30006;
    public static final int ACT_PARTIAL_MIGRATE                 = 30007;
    public static final int ACT_CANCELED                        = 30010;

    public static final int ACT_ELAPSE_TIME_OUT                 = 30900;
    public static final int ACT_START_TIME_OUT                  = 30901;
    public static final int ACT_START_RESPONSE_TIME_OUT         = 30902;

    public static final int ACT_DROP_OUT                        = 30910;
    public static final int ACT_CLIENT_NOT_REG                  = 30914;
    public static final int ACT_NO_DATA                         = 30915;
    public static final int ACT_PLUGIN_DISABLED                 = 30916;
    public static final int ACT_CLIENT_BACKUP_DISABLED          = 30917;
    public static final int ACT_SCHEDULED_BACKUP_DISABLED       = 30918;
    public static final int ACT_RESTORE_DISABLED                = 30919;
    public static final int ACT_VALIDATE_DISABLED               = 30920;
    public static final int ACT_OPTION_INCOMPATIBILITY         = 30921;
    public static final int VMWARE_FAILED_TO_CONNECT_TO_VC    = 30922;
    public static final int ACT_NONUNIQUE_MAJOR_CLIENT_NAH_SESSIONID    = 30923;
    public static final int ACT_NONUNIQUE_MAJOR                    = 30924;
    public static final int ACT_NONUNIQUE_MINOR                     = 30925;
    public static final int ACT_DUPLICATE                        = 30926;
    public static final int ACT_NO_VM                           = 30927;
    public static final int ACT_VM_IN_FAULT_TOLERANCE_MODE = 30928;
    public static final int VM_HAS_DISKS_THAT_CANT_B_R = 30929;
    public static final int ACT_EXPIRED_RETENTION = 30930;
    public static final int ACT_NO_PROXY_FOR_VM_BACKUP = 30931;
    public static final int ACT_NO_PROXY_IMAGE_BACKUP_SUPPORT = 30932;
    public static final int NO_VMX_CONTENT_IN_BACKUP = 30933;
    public static final int PS_DDR_ADD = 30934;
    public static final int PS_DDR_UPDATE = 30935;
    public static final int PS_DDR_DELETE = 30936;
    public static final int PS_DDR_ADD_FAILED = 30937;
    public static final int PS_DDR_UPDATE_FAILED = 30938;
    public static final int PS_DDR_DELETE_FAILED = 30939;
    public static final int DDR_EXISTS = 30940;
    public static final int DDR_FAILED_TO_CONNECT = 30941;
    public static final int DDR_UNSUPPORTED_DDOS = 30942;
    public static final int DDR_DOES_NOT_EXIST = 30943;
    public static final int DDR_NON_DDBOOST_USER_EDIT_ERROR = 30944;
    public static final int ACT_DUPLICATE_SNAPSHOT = 30945;
    public static final int VMWARE_NO_VALID_CERTIFICATE = 30946;
    public static final int DDR_UNABLE_TO_RETRIEVE_SSH_KEY_FILE = 30947;
    public static final int DDR_INVALID_STREAMS_VALUE_MIN = 30948;
    public static final int DDR_INVALID_STREAMS_VALUE_MAX = 30949;
    public static final int DDR_DEFAULT_REPL_STOR_REQUIRED = 30950;
    public static final int ACT_NO_PROXY_FOR_VM_BACKUP_BROWSE = 30951;
    public static final int PS_DDR_ADD_BUT_NO_SSH_KEY_FILE = 30952;
    public static final int PS_DDR_UPDATE_BUT_NO_SSH_KEY_FILE = 30953;
    public static final int PS_DDR_ADD_BUT_FAILED_TO_START_DDR_SNMP = 30954;
    public static final int PS_DDR_UPDATE_BUT_FAILED_TO_START_DDR_SNMP = 30955;
    public static final int PS_DDR_DELETE_BUT_FAILED_TO_START_DDR_SNMP = 30956;
    public static final int PS_DDR_DELETE_BUT_FAILED_TO_STOP_DDR_SNMP = 30957;
    public static final int DDR_NO_OST_USER = 30958;
    public static final int DDR_OST_IS_DISABLED = 30959;
    public static final int DDR_OST_USER_IS_DISABLED = 30960;
    public static final int DDR_SSH_KEY_FAILS = 30961; 
    public static final int DDR_UNABLE_TO_ADD_SSH_PUBLIC_KEY = 30962;
    public static final int DDR_USER_DOES_NOT_EXIST = 30963;
    public static final int DDR_USER_IS_DISABLED = 30964;
    public static final int DDR_USER_IS_NOT_AN_ADMIN = 30965;
    public static final int DDR_UNABLE_TO_DELETE_SSH_PUBLIC_KEY = 30966;
    public static final int DDR_ADD_SSH_PUBLIC_KEY = 30967;
    public static final int PROXY_NOT_IN_VCENTER = 30968;
    public static final int DDR_ADD_TRAP_HOST = 30969;
    public static final int DDR_UNABLE_TO_ADD_TRAP_HOST = 30970;
    public static final int DDR_TRAP_HOST_INSTALLED = 30971;
    public static final int DDR_TRAP_HOST_NOT_INSTALLED = 30972;
    public static final int DDR_FILE_SYS_IS_DISABLED = 30973;
    public static final int DDR_UNKNOWN_HOST = 30974;
    public static final int DDR_UNREACHABLE_HOST = 30975;
    public static final int ACT_NO_PROXY_FOR_VM_BROWSE = 30976;
    public static final int VMWARE_DISK_BACKUP_ORDER_CHANGED = 30977;
    public static final int ACT_NO_PROXY_FOR_REPLICATION = 30978;
    public static final int ACT_FAILED_TO_RETRIEVE_OVF = 30979;
    public static final int ACT_ESX_PROTECTION_DISABLED = 30980;

    public static final int ACT_VMDISK_SIZE_ZERO = 30981;
    public static final int ACT_MCS_CANNOT_SELECT_PROXY = 30982;
    public static final int ACT_MCS_CANNOT_FIND_USABLE_PROXY = 30983;
    public static final int ACT_NO_PROXY_FOR_MIGRATION          = 30984;

    public static final int ACT_UNKNOWN                         = 30998;
    public static final int ACT_FAILURE                         = 30999;

    public static final int ACT_MULT_BACKUP_TARGETS_NOT_SUPPORTED = 31000;
    public static final int ACT_NO_VM_TEMPLATE = 31001;

    // Events related to Group management for the setting policy values at hierarchical levels
    public static final int GROUP_POLICY_HIERARCHICAL_MGMT_FAILURE = 31002;

    public static final int CR_RECON_VCCID_MISMATCH = 31003;
    public static final int PS_DDR_ADD_FQN_INVALID = 31004;
    public static final int PS_DDR_UPDATE_FQN_INVALID = 31005;
    public static final int DDR_IN_USE = 31006;
    public static final int DDR_UNABLE_TO_GET_STREAMS_VALUE_MAX = 31007;
    public static final int ACT_DUPLICATE_VM_TARGETS = 31008;
    public static final int ACT_UPDATE_VM_CONFIG_FAILED = 31009;
    public static final int DDR_UNABLE_TO_ENABLE_SNMP = 31010;
    public static final int DDR_UNABLE_TO_ADD_SNMP_COMMUNITY = 31011;
    public static final int DDR_UNABLE_TO_DELETE_TRAP_HOST = 31012;
    public static final int ACT_HARD_LIMIT_EXCEEDED = 31013;
    public static final int VMWARE_FAILED_TO_ADD_DATASTORE = 31014;
    public static final int VMWARE_ADD_DATASTORE = 31015;
    public static final int DDR_FAILED_TO_ADD_NFS = 31016;
    public static final int DDR_ADD_NFS = 31017;
    public static final int VMWARE_FAILED_TO_REMOVE_DATASTORE = 31018;
    public static final int VMWARE_REMOVE_DATASTORE = 31019;
    public static final int DDR_FAILED_TO_DELETE_NFS = 31020;
    public static final int DDR_DELETE_NFS = 31021;
    public static final int DDR_FAILED_TO_DELETE_VMDS = 31022;
    public static final int DDR_DELETE_VMDS = 31023;
    public static final int DDR_NFS_DOES_NOT_EXIST = 31024;
    public static final int DDR_NFS_EXISTS = 31025;
    public static final int DDR_REACH_IR_LIMIT=31026;
    public static final int CLI_DELETE_HAS_REPL_PLUGIN = 31027;
    public static final int DDR_GSAN_BACKUP_START = 31028;
    public static final int DDR_GSAN_BACKUP_START_FAIL = 31029;
    public static final int CR_GROUP_DELETE_IS_ACTIVE = 31030;
    public static final int VCENTER_RESERVED_PORT_USAGE = 31031;
    public static final int ACT_NO_PROXY_FOR_VCD_VAPP_BACKUP = 31032;

    //CP backup create status
    public static final int CP_BACKUP_CREATE_SUCCESS = 31033;
    public static final int CP_BACKUP_CREATE_FAIL = 31034;
    public static final int CP_BACKUP_CREATE_STARTED = 31035;
    public static final int DDR_DOES_NOT_SUPPORT_GSAN_CP_BACKUP = 31036;

    public static final int ACT_CONFIG_FILES_VM_BACKUP = 31037;

    //Instant Restore reach limit
    public static final int ACT_REACH_INSTANT_RESTORE_LIMIT = 31038;
    //Restore Rehearsal if the VM never has a backup
    public static final int ACT_RESTORE_REHEARSAL_NO_LAST_BACKUP = 31039;
    public static final int ACT_HW_VERSION_NOT_SUPPORTED = 31040;
    public static final int ACT_ENTITY_MIGRATION_FAILED = 31041;
    public static final int ACT_POST_MIGRATE_TASK_FAILED = 31042;

    public static final int ACT_USER_SELECTED_INVALID_PROXY = 31049;
    public static final int DDR_FAILED_TO_CONFIG_CERT = 31050;
    public static final int DDR_CONFIGURED_CERT = 31051;
    public static final int DDR_UNABLE_TO_GET_SYS_INFO = 31052;
    public static final int ST_CERT_EXPIRED = 31053;
    public static final int ST_CERT_NOT_YET_VALID = 31054;
    public static final int ST_CERT_INVALID = 31055;
    public static final int ST_CERT_EXPIRE_SOON = 31056;
    public static final int DDR_READD_NOT_SUPPORTED = 31057;
    public static final int DDR_CANNOT_DEL_CA_CERT = 31058;

    // Activity rejected
    public static final int ACT_REJECTED           = 31059;

    public static final int DDR_IMPORT_CA_EXPIRED = 31060;
    public static final int DDR_IMPORT_CA_NOT_YET_VALID = 31061;
    public static final int DDR_FAILED_TO_IMPORT_HOST_AND_CA = 31062;
    public static final int DDR_FAILED_TO_IMPORT_CA = 31063;
    public static final int DDR_IMPORTED_HOST_AND_CA = 31064;
    public static final int DDR_IMPORTED_CA = 31065;
    public static final int DDR_FAILED_TO_UPDATE_PS = 31066;
    public static final int DDR_UPDATED_PS = 31067;
    public static final int DDR_FIRST_FENDALIO_DELETED = 31068;
    public static final int PS_DDR_ADD_AV_TIME_AHEAD_OF = 31069;
    public static final int ACT_NO_DD = 31070;
    public static final int ACT_DD_UNSUPPORTED = 31071;
    public static final int MON_EBMS_STARTED = 31072;
    public static final int MON_EBMS_STOPPED = 31073;
    public static final int MON_EBMS_USER_STOP = 31074;
    public static final int APP_FAILED_REMOVE_SNAPUPS = 31075; // failed to remove the snapups
    public static final int APP_REPLICA_LOCKED = 31076; // replica locked
    public static final int APP_FAILED_LOCK_REPLICA = 31077; // failed to lock replica
    public static final int APP_REPLICA_UNLOCKED = 31078; // replica unlocked
    public static final int APP_FAILED_UNLOCK_REPLICA = 31079; // failed to unlock replica

    public static final int APP_NOT_ALLOW_DEST_REPLICA_MANAGEMENT = 31080; // not allow dest replica management
    public static final int APP_REMOVED_REPLICA = 31081; // replica removed
    public static final int APP_REMOVED_REPLICA_PARTIALLY = 31082; // replica removed partially
    public static final int APP_FAILED_REMOVE_REPLICA = 31083; // failed to remove the replica
    public static final int APP_REMOVED_REPLICA_EXTERNALLY = 31084; // replica removed externally
    public static final int APP_REMOVED_REPLICA_EXTERNALLY_PARTIALLY = 31085; // replica removed externally patially
    public static final int APP_FAILED_REMOVE_REPLICA_EXTERNALLY = 31086; // failed to remove the replica externally
    public static final int APP_REMOVED_REPLICA_LOCALLY = 31087; // replica removed locally
    public static final int APP_FAILED_REMOVE_REPLICA_LOCALLY = 31088; // failed to remove the replica locally
    public static final int APP_CHANGED_REPLICA_EXPIRATION = 31089; // replica expiration changed
    public static final int APP_CHANGED_REPLICA_EXPIRATION_PARTIALLY = 31090; // replica expiration changed partially
    public static final int APP_FAILED_SET_REPLICA_EXPIRATION = 31091; // failed set replica expiraton
    public static final int APP_CHANGED_REPLICA_EXPIRATION_EXTERNALLY = 31092; // replica expiration changed externally
    public static final int APP_CHANGED_REPLICA_EXPIRATION_EXTERNALLY_PARTIALLY = 31093; // replica expiration partially changed externally
    public static final int APP_FAILED_SET_REPLICA_EXPIRATION_EXTERNALLY = 31094; // failed to set replica expiration externally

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

  // ================================================================================================
  // Client event codes
  // ================================================================================================

  public static final int Client_E40567  = 40567;
  public static final int Client_E40568  = 40568;
  public static final int Client_E40569  = 40569;
  public static final int Client_E40570  = 40570;
  public static final int Client_E40571  = 40571;
  public static final int Client_E40572  = 40572;
  public static final int Client_E40573  = 40573;
  public static final int Client_E40574  = 40574;
  public static final int Client_E40575  = 40575;
  public static final int Client_E40576  = 40576;
  public static final int Client_E40577  = 40577;
  public static final int Client_E40578  = 40578;
  public static final int Client_E40579  = 40579;
  public static final int Client_E40580  = 40580;
  public static final int Client_E40581  = 40581;
  public static final int Client_E40582  = 40582;
  public static final int Client_E40583  = 40583;
  public static final int Client_E40584  = 40584;
  public static final int Client_E40585  = 40585;
  public static final int Client_E40586  = 40586;
  public static final int Client_E40587  = 40587;
  public static final int Client_E40588  = 40588;
  public static final int Client_E40589  = 40589;
  public static final int Client_E40590  = 40590;
  public static final int Client_E40591  = 40591;
  public static final int Client_E40592  = 40592;
  public static final int Client_E40593  = 40593;
  public static final int Client_E40594  = 40594;
  public static final int Client_E40595  = 40595;
  public static final int Client_E40596  = 40596;
  public static final int Client_E40597  = 40597;
  public static final int Client_E40598  = 40598;
  public static final int Client_E40599  = 40599;
  public static final int Client_E40600  = 40600;
  public static final int Client_E40601  = 40601;
  public static final int Client_E40602  = 40602;
  public static final int Client_E40603  = 40603;
  public static final int Client_E40604  = 40604;
  public static final int Client_E40605  = 40605;
  public static final int Client_E40606  = 40606;
  public static final int Client_E40607  = 40607;
  public static final int Client_E40608  = 40608;
  public static final int Client_E40609  = 40609;
  public static final int Client_E40610  = 40610;
  public static final int Client_E40611  = 40611;
  public static final int Client_E40612  = 40612;
  public static final int Client_E40613  = 40613;
  public static final int Client_E40614  = 40614;
  public static final int Client_E40615  = 40615;
  public static final int Client_E40616  = 40616;
  public static final int Client_E40617  = 40617;
  public static final int Client_E40618  = 40618;
  public static final int Client_E40619  = 40619;
  public static final int Client_E40620  = 40620;
  public static final int Client_E40621  = 40621;
  public static final int Client_E40622  = 40622;
  public static final int Client_E40623  = 40623;
  public static final int Client_E40624  = 40624;
  public static final int Client_E40625  = 40625;
  public static final int Client_E40626  = 40626;
  public static final int Client_E40627  = 40627;
  public static final int Client_E40628  = 40628;
  public static final int Client_E40629  = 40629;
  public static final int Client_E40630  = 40630;
  public static final int Client_E40631  = 40631;
  public static final int Client_E40632  = 40632;
  public static final int Client_E40633  = 40633;
  public static final int Client_E40634  = 40634;
  public static final int Client_E40635  = 40635;
  public static final int Client_E40636  = 40636;
  public static final int Client_E40637  = 40637;
  public static final int Client_E40638  = 40638;
  public static final int Client_E40639  = 40639;
  public static final int Client_E40640  = 40640;
  public static final int Client_E40641  = 40641;
  public static final int Client_E40642  = 40642;
  public static final int Client_E40643  = 40643;
  public static final int Client_E40644  = 40644;
  public static final int Client_E40645  = 40645;
  public static final int Client_E40646  = 40646;
  public static final int Client_E40647  = 40647;
  public static final int Client_E40648  = 40648;
  public static final int Client_E40649  = 40649;
  public static final int Client_E40650  = 40650;
  public static final int Client_E40651  = 40651;
  public static final int Client_E40652  = 40652;
  public static final int Client_E40653  = 40653;
  public static final int Client_E40654  = 40654;
  public static final int Client_E40655  = 40655;
  public static final int Client_E40656  = 40656;
  public static final int Client_E40657  = 40657;
  public static final int Client_E40658  = 40658;
  public static final int Client_E40659  = 40659;
  public static final int Client_E40660  = 40660;
  public static final int Client_E40661  = 40661;
  public static final int Client_E40662  = 40662;
  public static final int Client_E40663  = 40663;
  public static final int Client_E40664  = 40664;
  public static final int Client_E40665  = 40665;
  public static final int Client_E40666  = 40666;
  public static final int Client_E40667  = 40667;
  public static final int Client_E40668  = 40668;
  public static final int Client_E40669  = 40669;
  public static final int Client_E40670  = 40670;
  public static final int Client_E40671  = 40671;
  public static final int Client_E40672  = 40672;
  public static final int Client_E40673  = 40673;
  public static final int Client_E40674  = 40674;
  public static final int Client_E40675  = 40675;
  public static final int Client_E40676  = 40676;
  public static final int Client_E40677  = 40677;
  public static final int Client_E40678  = 40678;
  public static final int Client_E40679  = 40679;
  public static final int Client_E40680  = 40680;
  public static final int Client_E40681  = 40681;
  public static final int Client_E40682  = 40682;
  public static final int Client_E40683  = 40683;
  public static final int Client_E40684  = 40684;
  public static final int Client_E40685  = 40685;
  public static final int Client_E40686  = 40686;
  public static final int Client_E40687  = 40687;
  public static final int Client_E40688  = 40688;
  public static final int Client_E40689  = 40689;
  public static final int Client_E40690  = 40690;
  public static final int Client_E40691  = 40691;
  public static final int Client_E40692  = 40692;
  public static final int Client_E40693  = 40693;
  public static final int Client_E40694  = 40694;
  public static final int Client_E40695  = 40695;
  public static final int Client_E40696  = 40696;
  public static final int Client_E40697  = 40697;
  public static final int Client_E40698  = 40698;
  public static final int Client_E40699  = 40699;
  public static final int Client_E40700  = 40700;
  public static final int Client_E40701  = 40701;
  public static final int Client_E40702  = 40702;
  public static final int Client_E40703  = 40703;
  public static final int Client_E40704  = 40704;
  public static final int Client_E40705  = 40705;
  public static final int Client_E40706  = 40706;
  public static final int Client_E40708  = 40708;
  public static final int Client_E40709  = 40709;
  public static final int Client_E40710  = 40710;
  public static final int Client_E40711  = 40711;
  public static final int Client_E40714  = 40714;
  public static final int Client_E40715  = 40715;
  public static final int Client_E40716  = 40716;
  public static final int Client_E40717  = 40717;
  public static final int Client_E40718  = 40718;
  public static final int Client_E40719  = 40719;
  public static final int Client_E40720  = 40720;
  public static final int Client_E40721  = 40721;
  public static final int Client_E40722  = 40722;
  public static final int Client_E40723  = 40723;
  public static final int Client_E40724  = 40724;
  public static final int Client_E40725  = 40725;
  public static final int Client_E40726  = 40726;
  public static final int Client_E40727  = 40727;
  public static final int Client_E40728  = 40728;
  public static final int Client_E40729  = 40729;
  public static final int Client_E40730  = 40730;
  public static final int Client_E40731  = 40731;
  public static final int Client_E40732  = 40732;
  public static final int Client_E40733  = 40733;
  public static final int Client_E40734  = 40734;
  public static final int Client_E40735  = 40735;
  public static final int Client_E40736  = 40736;
  public static final int Client_E40737  = 40737;
  public static final int Client_E40738  = 40738;
  public static final int Client_E40739  = 40739;
  public static final int Client_E40740  = 40740;
  public static final int Client_E40741  = 40741;
  public static final int Client_E40742  = 40742;
  public static final int Client_E40743  = 40743;
  public static final int Client_E40744  = 40744;
  public static final int Client_E40745  = 40745;
  public static final int Client_E40746  = 40746;
  public static final int Client_E40747  = 40747;
  public static final int Client_E40748  = 40748;
  public static final int Client_E40749  = 40749;
  public static final int Client_E40750  = 40750;
  public static final int Client_E40751  = 40751;
  public static final int Client_E40752  = 40752;
  public static final int Client_E40754  = 40754;
  public static final int Client_E40755  = 40755;
  public static final int Client_E40756  = 40756;
  public static final int Client_E40757  = 40757;
  public static final int Client_E40758  = 40758;
  public static final int Client_E40759  = 40759;
  public static final int Client_E40760  = 40760;
  public static final int Client_E40761  = 40761;
  public static final int Client_E40762  = 40762;
  public static final int Client_E40763  = 40763;
  public static final int Client_E40764  = 40764;
  public static final int Client_E40765  = 40765;
  public static final int Client_E40766  = 40766;
  public static final int Client_E40767  = 40767;
  public static final int Client_E40768  = 40768;
  public static final int Client_E40769  = 40769;
  public static final int Client_E40770  = 40770;
  public static final int Client_E40771  = 40771;
  public static final int Client_E40772  = 40772;
  public static final int Client_E40773  = 40773;
  public static final int Client_E40774  = 40774;
  public static final int Client_E40775  = 40775;
  public static final int Client_E40776  = 40776;
  public static final int Client_E40777  = 40777;
  public static final int Client_E40781  = 40781;
  public static final int Client_E40782  = 40782;
  public static final int Client_E40783  = 40783;
  public static final int Client_E40784  = 40784;
  public static final int Client_E40785  = 40785;
  public static final int Client_E40786  = 40786;
  public static final int Client_E40787  = 40787;
  public static final int Client_E40788  = 40788;
  public static final int Client_E40789  = 40789;
  public static final int Client_E40790  = 40790;
  public static final int Client_E40791  = 40791;
  public static final int Client_E40792  = 40792;
  public static final int Client_E40793  = 40793;
  public static final int Client_E40794  = 40794;
  public static final int Client_E40795  = 40795;
  public static final int Client_E40796  = 40796;
  public static final int Client_E40797  = 40797;
  public static final int Client_E40798  = 40798;
  public static final int Client_E40799  = 40799;
  public static final int Client_E40800  = 40800;
  public static final int Client_E40801  = 40801;
  public static final int Client_E40802  = 40802;
  public static final int Client_E40803  = 40803;
  public static final int Client_E40804  = 40804;
  public static final int Client_E40805  = 40805;
  public static final int Client_E40806  = 40806;
  public static final int Client_E40807  = 40807;
  public static final int Client_E40808  = 40808;
  public static final int Client_E40809  = 40809;
  public static final int Client_E40810  = 40810;
  public static final int Client_E40811  = 40811;
  public static final int Client_E40812  = 40812;
  public static final int Client_E40813  = 40813;
  public static final int Client_E40814  = 40814;
  public static final int Client_E40815  = 40815;
  public static final int Client_E40816  = 40816;
  public static final int Client_E40817  = 40817;
  public static final int Client_E40818  = 40818;
  public static final int Client_E40819  = 40819;
  public static final int Client_E40820  = 40820;
  public static final int Client_E40821  = 40821;
  public static final int Client_E40822  = 40822;
  public static final int Client_E40823  = 40823;
  public static final int Client_E40824  = 40824;
  public static final int Client_E40825  = 40825;
  public static final int Client_E40826  = 40826;
  public static final int Client_E40827  = 40827;
  public static final int Client_E40828  = 40828;
  public static final int Client_E40829  = 40829;
  public static final int Client_E40830  = 40830;
  public static final int Client_E40831  = 40831;
  public static final int Client_E40832  = 40832;
  public static final int Client_E40833  = 40833;
  public static final int Client_E40834  = 40834;
  public static final int Client_E40835  = 40835;
  public static final int Client_E40836  = 40836;
  public static final int Client_E40837  = 40837;
  public static final int Client_E40838  = 40838;
  public static final int Client_E40839  = 40839;
  public static final int Client_E40840  = 40840;
  public static final int Client_E40841  = 40841;
  public static final int Client_E40842  = 40842;
  public static final int Client_E40843  = 40843;
  public static final int Client_E40844  = 40844;
  public static final int Client_E40845  = 40845;
  public static final int Client_E40846  = 40846;
  public static final int Client_E40847  = 40847;
  public static final int Client_E40848  = 40848;
  public static final int Client_E40849  = 40849;
  public static final int Client_E40850  = 40850;
  public static final int Client_E40851  = 40851;
  public static final int Client_E40852  = 40852;
  public static final int Client_E40853  = 40853;
  public static final int Client_E40854  = 40854;
  public static final int Client_E40855  = 40855;
  public static final int Client_E40856  = 40856;
  public static final int Client_E40857  = 40857;
  public static final int Client_E40858  = 40858;
  public static final int Client_E40859  = 40859;
  public static final int Client_E40860  = 40860;
  public static final int Client_E40861  = 40861;
  public static final int Client_E40862  = 40862;
  public static final int Client_E40863  = 40863;
  public static final int Client_E40864  = 40864;
  public static final int Client_E40865  = 40865;
  public static final int Client_E40866  = 40866;
  public static final int Client_E40867  = 40867;
  public static final int Client_E40868  = 40868;
  public static final int Client_E40869  = 40869;
  public static final int Client_E40870  = 40870;
  public static final int Client_E40871  = 40871;
  public static final int Client_E40872  = 40872;
  public static final int Client_E40873  = 40873;
  public static final int Client_E40874  = 40874;
  public static final int Client_E40875  = 40875;
  public static final int Client_E40876  = 40876;
  public static final int Client_E40877  = 40877;
  public static final int Client_E40878  = 40878;
  public static final int Client_E40879  = 40879;
  public static final int Client_E40880  = 40880;
  public static final int Client_E40881  = 40881;
  public static final int Client_E40882  = 40882;
  public static final int Client_E40883  = 40883;
  public static final int Client_E40884  = 40884;
  public static final int Client_E40885  = 40885;
  public static final int Client_E40886  = 40886;
  public static final int Client_E40887  = 40887;
  public static final int Client_E40888  = 40888;
  public static final int Client_E40889  = 40889;
  public static final int Client_E40890  = 40890;
  public static final int Client_E40891  = 40891;
  public static final int Client_E40892  = 40892;
  public static final int Client_E40893  = 40893;
  public static final int Client_E40894  = 40894;
  public static final int Client_E40895  = 40895;
  public static final int Client_E40896  = 40896;
  public static final int Client_E40897  = 40897;
  public static final int Client_E40898  = 40898;
  public static final int Client_E40899  = 40899;
  public static final int Client_E40900  = 40900;
  public static final int Client_E40901  = 40901;
  public static final int Client_E40902  = 40902;
  public static final int Client_E40903  = 40903;
  public static final int Client_E40904  = 40904;
  public static final int Client_E40905  = 40905;
  public static final int Client_E40906  = 40906;
  public static final int Client_E40907  = 40907;
  public static final int Client_E40908  = 40908;
  public static final int Client_E40909  = 40909;
  public static final int Client_E40910  = 40910;
  public static final int Client_E40911  = 40911;
  public static final int Client_E40912  = 40912;
  public static final int Client_E40913  = 40913;
  public static final int Client_E40914  = 40914;
  public static final int Client_E40915  = 40915;
  public static final int Client_E40916  = 40916;
  public static final int Client_E40917  = 40917;
  public static final int Client_E40918  = 40918;
  public static final int Client_E40919  = 40919;
  public static final int Client_E40920  = 40920;
  public static final int Client_E40921  = 40921;
  public static final int Client_E40922  = 40922;
  public static final int Client_E40923  = 40923;
  public static final int Client_E40924  = 40924;
  public static final int Client_E40925  = 40925;
  public static final int Client_E40926  = 40926;
  public static final int Client_E40927  = 40927;
  public static final int Client_E40928  = 40928;
  public static final int Client_E40929  = 40929;
  public static final int Client_E40930  = 40930;
  public static final int Client_E40931  = 40931;
  public static final int Client_E40932  = 40932;
  public static final int Client_E40933  = 40933;
  public static final int Client_E40934  = 40934;
  public static final int Client_E40935  = 40935;
  public static final int Client_E40936  = 40936;
  public static final int Client_E40937  = 40937;
  public static final int Client_E40938  = 40938;
  public static final int Client_E40939  = 40939;
  public static final int Client_E40940  = 40940;
  public static final int Client_E40941  = 40941;
  public static final int Client_E40942  = 40942;
  public static final int Client_E40943  = 40943;
  public static final int Client_E40944  = 40944;
  public static final int Client_E40945  = 40945;
  public static final int Client_E40946  = 40946;
  public static final int Client_E40947  = 40947;
  public static final int Client_E40948  = 40948;
  public static final int Client_E40949  = 40949;
  public static final int Client_E40950  = 40950;
  public static final int Client_E40951  = 40951;
  public static final int Client_E40952  = 40952;
  public static final int Client_E40953  = 40953;
  public static final int Client_E40954  = 40954;
  public static final int Client_E40955  = 40955;
  public static final int Client_E40956  = 40956;
  public static final int Client_E40957  = 40957;
  public static final int Client_E40958  = 40958;
  public static final int Client_E40959  = 40959;
  public static final int Client_E40960  = 40960;
  public static final int Client_E40961  = 40961;
  public static final int Client_E40962  = 40962;
  public static final int Client_E40963  = 40963;
  public static final int Client_E40964  = 40964;
  public static final int Client_E40965  = 40965;
  public static final int Client_E40966  = 40966;
  public static final int Client_E40967  = 40967;
  public static final int Client_E40968  = 40968;
  public static final int Client_E40969  = 40969;
  public static final int Client_E40970  = 40970;
  public static final int Client_E40971  = 40971;
  public static final int Client_E40972  = 40972;
  public static final int Client_E40973  = 40973;
  public static final int Client_E40974  = 40974;
  public static final int Client_E40975  = 40975;
  public static final int Client_E40976  = 40976;
  public static final int Client_E40977  = 40977;
  public static final int Client_E40978  = 40978;
  public static final int Client_E40979  = 40979;
  public static final int Client_E40980  = 40980;
  public static final int Client_E40981  = 40981;
  public static final int Client_E40982  = 40982;
  public static final int Client_E40983  = 40983;
  public static final int Client_E40984  = 40984;
  public static final int Client_E40985  = 40985;
  public static final int Client_E40986  = 40986;
  public static final int Client_E40987  = 40987;
  public static final int Client_E40988  = 40988;
  public static final int Client_E40989  = 40989;
  public static final int Client_E40990  = 40990;
  public static final int Client_E40991  = 40991;
  public static final int Client_E40992  = 40992;
  public static final int Client_E40993  = 40993;
  public static final int Client_E40994  = 40994;
  public static final int Client_E40995  = 40995;
  public static final int Client_E40996  = 40996;
  public static final int Client_E40997  = 40997;
  public static final int Client_E40998  = 40998;
  public static final int Client_E40999  = 40999;
  public static final int Client_E41000  = 41000;
  public static final int Client_E41001  = 41001;
  public static final int Client_E41002  = 41002;
  public static final int Client_E41003  = 41003;
  public static final int Client_E41004  = 41004;
  public static final int Client_E41005  = 41005;
  public static final int Client_E41006  = 41006;
  public static final int Client_E41007  = 41007;
  public static final int Client_E41008  = 41008;
  public static final int Client_E41009  = 41009;
  public static final int Client_E41010  = 41010;
  public static final int Client_E41011  = 41011;
  public static final int Client_E41012  = 41012;
  public static final int Client_E41013  = 41013;
  public static final int Client_E41014  = 41014;
  public static final int Client_E41015  = 41015;
  public static final int Client_E41016  = 41016;
  public static final int Client_E41017  = 41017;
  public static final int Client_E41018  = 41018;
  public static final int Client_E41019  = 41019;
  public static final int Client_E41020  = 41020;
  public static final int Client_E41021  = 41021;
  public static final int Client_E41022  = 41022;
  public static final int Client_E41023  = 41023;
  public static final int Client_E41024  = 41024;
  public static final int Client_E41025  = 41025;
  public static final int Client_E41026  = 41026;
  public static final int Client_E41027  = 41027;
  public static final int Client_E41028  = 41028;
  public static final int Client_E41029  = 41029;
  public static final int Client_E41030  = 41030;
  public static final int Client_E41031  = 41031;
  public static final int Client_E41032  = 41032;
  public static final int Client_E41033  = 41033;
  public static final int Client_E41034  = 41034;
  public static final int Client_E41035  = 41035;
  public static final int Client_E41036  = 41036;
  public static final int Client_E41037  = 41037;
  public static final int Client_E41038  = 41038;
  public static final int Client_E41039  = 41039;
  public static final int Client_E41040  = 41040;
  public static final int Client_E41041  = 41041;
  public static final int Client_E41042  = 41042;
  public static final int Client_E41043  = 41043;
  public static final int Client_E41044  = 41044;
  public static final int Client_E41045  = 41045;
  public static final int Client_E41046  = 41046;
  public static final int Client_E41047  = 41047;
  public static final int Client_E41048  = 41048;
  public static final int Client_E41049  = 41049;
  public static final int Client_E41050  = 41050;
  public static final int Client_E41051  = 41051;
  public static final int Client_E41052  = 41052;
  public static final int Client_E41053  = 41053;
  public static final int Client_E41054  = 41054;
  public static final int Client_E41055  = 41055;
  public static final int Client_E41056  = 41056;
  public static final int Client_E41057  = 41057;
  public static final int Client_E41058  = 41058;
  public static final int Client_E41059  = 41059;
  public static final int Client_E41060  = 41060;
  public static final int Client_E41061  = 41061;
  public static final int Client_E41062  = 41062;
  public static final int Client_E41063  = 41063;
  public static final int Client_E41064  = 41064;
  public static final int Client_E41065  = 41065;
  public static final int Client_E41066  = 41066;
  public static final int Client_E41067  = 41067;
  public static final int Client_E41068  = 41068;
  public static final int Client_E41069  = 41069;
  public static final int Client_E41070  = 41070;
  public static final int Client_E41071  = 41071;
  public static final int Client_E41072  = 41072;
  public static final int Client_E41073  = 41073;
  public static final int Client_E41074  = 41074;
  public static final int Client_E41075  = 41075;
  public static final int Client_E41076  = 41076;
  public static final int Client_E41077  = 41077;
  public static final int Client_E41078  = 41078;
  public static final int Client_E41079  = 41079;
  public static final int Client_E41080  = 41080;
  public static final int Client_E41081  = 41081;
  public static final int Client_E41082  = 41082;
  public static final int Client_E41083  = 41083;
  public static final int Client_E41084  = 41084;
  public static final int Client_E41085  = 41085;
  public static final int Client_E41086  = 41086;
  public static final int Client_E41087  = 41087;
  public static final int Client_E41088  = 41088;
  public static final int Client_E41089  = 41089;
  public static final int Client_E41090  = 41090;
  public static final int Client_E41091  = 41091;
  public static final int Client_E41092  = 41092;
  public static final int Client_E41093  = 41093;
  public static final int Client_E41094  = 41094;
  public static final int Client_E41095  = 41095;
  public static final int Client_E41096  = 41096;
  public static final int Client_E41097  = 41097;
  public static final int Client_E41098  = 41098;
  public static final int Client_E41099  = 41099;
  public static final int Client_E41100  = 41100;
  public static final int Client_E41101  = 41101;
  public static final int Client_E41102  = 41102;
  public static final int Client_E41103  = 41103;
  public static final int Client_E41104  = 41104;
  public static final int Client_E41105  = 41105;
  public static final int Client_E41106  = 41106;
  public static final int Client_E41107  = 41107;
  public static final int Client_E41108  = 41108;
  public static final int Client_E41109  = 41109;
  public static final int Client_E41110  = 41110;
  public static final int Client_E41111  = 41111;
  public static final int Client_E41112  = 41112;
  public static final int Client_E41113  = 41113;
  public static final int Client_E41114  = 41114;
  public static final int Client_E41115  = 41115;
  public static final int Client_E41116  = 41116;
  public static final int Client_E41117  = 41117;
  public static final int Client_E41118  = 41118;
  public static final int Client_E41119  = 41119;
  public static final int Client_E41120  = 41120;
  public static final int Client_E41121  = 41121;
  public static final int Client_E41122  = 41122;
  public static final int Client_E41123  = 41123;
  public static final int Client_E41124  = 41124;
  public static final int Client_E41125  = 41125;
  public static final int Client_E41126  = 41126;
  public static final int Client_E41127  = 41127;
  public static final int Client_E41128  = 41128;
  public static final int Client_E41129  = 41129;
  public static final int Client_E41130  = 41130;
  public static final int Client_E41131  = 41131;
  public static final int Client_E41132  = 41132;
  public static final int Client_E41133  = 41133;
  public static final int Client_E41134  = 41134;
  public static final int Client_E41135  = 41135;
  public static final int Client_E41136  = 41136;
  public static final int Client_E41137  = 41137;
  public static final int Client_E41138  = 41138;
  public static final int Client_E41139  = 41139;
  public static final int Client_E41140  = 41140;
  public static final int Client_E41141  = 41141;
  public static final int Client_E41142  = 41142;
  public static final int Client_E41143  = 41143;
  public static final int Client_E41144  = 41144;
  public static final int Client_E41145  = 41145;
  public static final int Client_E41146  = 41146;
  public static final int Client_E41147  = 41147;
  public static final int Client_E41148  = 41148;
  public static final int Client_E41149  = 41149;
  public static final int Client_E41150  = 41150;
  public static final int Client_E41151  = 41151;
  public static final int Client_E41152  = 41152;
  public static final int Client_E41153  = 41153;
  public static final int Client_E41154  = 41154;
  public static final int Client_E41155  = 41155;
  public static final int Client_E41156  = 41156;
  public static final int Client_E41157  = 41157;
  public static final int Client_E41158  = 41158;
  public static final int Client_E41159  = 41159;
  public static final int Client_E41160  = 41160;
  public static final int Client_E41161  = 41161;
  public static final int Client_E41162  = 41162;
  public static final int Client_E41163  = 41163;
  public static final int Client_E41164  = 41164;
  public static final int Client_E41165  = 41165;
  public static final int Client_E41166  = 41166;
  public static final int Client_E41167  = 41167;
  public static final int Client_E41168  = 41168;
  public static final int Client_E41169  = 41169;
  public static final int Client_E41170  = 41170;
  public static final int Client_E41171  = 41171;
  public static final int Client_E41172  = 41172;
  public static final int Client_E41173  = 41173;
  public static final int Client_E41174  = 41174;
  public static final int Client_E41175  = 41175;
  public static final int Client_E41176  = 41176;
  public static final int Client_E41177  = 41177;

  // ================================================================================================
  // End of Management Console event codes and start of DDR event codes
  // ================================================================================================

  public static final int MC_LAST_EVENT  = 49999;


  // ================================================================================================
  // DDR event codes
  // ================================================================================================

  public static final int DDR_EVENTS_ALL = 50000;
  public static final int DDR_E50001 = 50001;
  public static final int DDR_E50002 = 50002;
  public static final int DDR_E50003 = 50003;
  public static final int DDR_E50004 = 50004;
  public static final int DDR_E50005 = 50005;
  public static final int DDR_E50006 = 50006;
  public static final int DDR_E50007 = 50007;
  public static final int DDR_E50008 = 50008;
  public static final int DDR_E50009 = 50009;
  public static final int DDR_E50010 = 50010;
  public static final int DDR_E50011 = 50011;

    /**
     * Event code constants for DDR, hardware, DTO, LDAP, and general event codes,
     * up to the not-found and maximum markers.
     */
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
