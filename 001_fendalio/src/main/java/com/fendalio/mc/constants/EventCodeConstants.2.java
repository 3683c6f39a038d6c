package com.fendalio.mc.constants;

/**
 * @Description: This is a constants file to list all the event codes
 */
public interface EventCodeConstants
{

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
}
