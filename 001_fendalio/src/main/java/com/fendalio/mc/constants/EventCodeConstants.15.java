package com.fendalio.mc.constants;

public interface EventCodeConstants
{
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

}
