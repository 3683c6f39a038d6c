/*
 * Loads a fixed set of plugin images once, as public static final ImageIcon constants, by passing
 * each resource path unchanged to createIcon inherited from MCImages. Most images come in pairs: a
 * constant named for a platform and plugin kind loads a PNG under Plugin_Icons, and its twin with
 * the _D suffix loads the matching "-Off" PNG. A few entries load GIF files named without the
 * Plugin_Icons folder. ImageIcon values are not compile-time constants, so the first read of any
 * field initializes the class and runs every createIcon call in declaration order, after MCImages
 * itself is initialized.
 */
package com.fendalio.mc.gui.console;

import javax.swing.ImageIcon;

/**
 * A collection of plugin-related images.
 */
public class MCPluginIcons extends MCImages {
  /**
   * Each pair here ties a name ending in _D to the file with the same base name plus "-Off"; for
   * example, PLUGIN_AIX_ORACLE_D loads AIX-Oracle-Off.png and PLUGIN_AIX_ORACLE loads
   * AIX-Oracle.png. The _D member may come before or after its twin, because each field is loaded
   * on its own and the order only decides which createIcon call runs first.
   */
  public static final ImageIcon PLUGIN_AIX_ORACLE_D =
    createIcon("Plugin_Icons/AIX-Oracle-Off.png");
  public static final ImageIcon PLUGIN_AIX_ORACLE =
    createIcon("Plugin_Icons/AIX-Oracle.png");
  public static final ImageIcon PLUGIN_AIX_AGENT_D =
    createIcon("Plugin_Icons/AIX-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_AIX_AGENT =
    createIcon("Plugin_Icons/AIX-ClientAgent.png");
  public static final ImageIcon PLUGIN_AIX_DB2 =
    createIcon("Plugin_Icons/AIX-DB2.png");
  public static final ImageIcon PLUGIN_AIX_DB2_D =
    createIcon("Plugin_Icons/AIX-DB2-Off.png");
  public static final ImageIcon PLUGIN_AIX_FS =
    createIcon("Plugin_Icons/AIX-FileSystem.png");
  public static final ImageIcon PLUGIN_AIX_FS_D =
    createIcon("Plugin_Icons/AIX-FileSystem-Off.png");
  public static final ImageIcon PLUGIN_AIX_LOTUS =
    createIcon("Plugin_Icons/AIX-LotusDomino.png");
  public static final ImageIcon PLUGIN_AIX_LOTUS_D =
    createIcon("Plugin_Icons/AIX-LotusDomino-Off.png");
  public static final ImageIcon PLUGIN_AIX_SAP_ORACLE =
    createIcon("Plugin_Icons/AIX-OracleSAP.png");
  public static final ImageIcon PLUGIN_AIX_SAP_ORACLE_D =
    createIcon("Plugin_Icons/AIX-OracleSAP-Off.png");
  public static final ImageIcon PLUGIN_AIX_SYBASE_ASE =
    createIcon("Plugin_Icons/AIX-SybaseASE.png");
  public static final ImageIcon PLUGIN_AIX_SYBASE_ASE_D =
    createIcon("Plugin_Icons/AIX-SybaseASE-Off.png");

  /**
   * The plain NDMP pair comes first, followed by pairs whose file names keep the "-NDMP" ending
   * behind a different prefix (EMC, NetApp, NetWare) while the constant names use CELERRA,
   * NETAPP_FILER and NOVELL_NETWARE.
   */
  public static final ImageIcon PLUGIN_NDMP_D =
    createIcon("Plugin_Icons/NDMP-Off.png");
  public static final ImageIcon PLUGIN_NDMP =
    createIcon("Plugin_Icons/NDMP.png");
  public static final ImageIcon PLUGIN_CELERRA_NDMP =
    createIcon("Plugin_Icons/EMC-NDMP.png");
  public static final ImageIcon PLUGIN_CELERRA_NDMP_D =
    createIcon("Plugin_Icons/EMC-NDMP-Off.png");
  public static final ImageIcon PLUGIN_NETAPP_FILER_NDMP =
    createIcon("Plugin_Icons/NetApp-NDMP.png");
  public static final ImageIcon PLUGIN_NETAPP_FILER_NDMP_D =
    createIcon("Plugin_Icons/NetApp-NDMP-Off.png");
  public static final ImageIcon PLUGIN_NOVELL_NETWARE_NDMP =
    createIcon("Plugin_Icons/NetWare-NDMP.png");
  public static final ImageIcon PLUGIN_NOVELL_NETWARE_NDMP_D =
    createIcon("Plugin_Icons/NetWare-NDMP-Off.png");

  /**
   * FreeBSD offers only a client agent pair and a file system pair, the same two kinds given below
   * for Mac, NetWare, SCO and UnixWare.
   */
  public static final ImageIcon PLUGIN_FREE_BSD_AGENT =
    createIcon("Plugin_Icons/FreeBSD-ClientAgent.png");
  public static final ImageIcon PLUGIN_FREE_BSD_AGENT_D =
    createIcon("Plugin_Icons/FreeBSD-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_FREE_BSD_FS =
    createIcon("Plugin_Icons/FreeBSD-FileSystem.png");
  public static final ImageIcon PLUGIN_FREE_BSD_FS_D =
    createIcon("Plugin_Icons/FreeBSD-FileSystem-Off.png");

  /**
   * Every file in this group starts with "HP-", but only the agent constants use the HP prefix;
   * the others use HPUX. A search by constant prefix therefore finds the agent pair alone.
   */
  public static final ImageIcon PLUGIN_HP_AGENT =
    createIcon("Plugin_Icons/HP-ClientAgent.png");
  public static final ImageIcon PLUGIN_HP_AGENT_D =
    createIcon("Plugin_Icons/HP-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_HPUX_ORACLE_D =
    createIcon("Plugin_Icons/HP-Oracle-Off.png");
  public static final ImageIcon PLUGIN_HPUX_ORACLE =
    createIcon("Plugin_Icons/HP-Oracle.png");
  public static final ImageIcon PLUGIN_HPUX_FS =
    createIcon("Plugin_Icons/HP-FileSystem.png");
  public static final ImageIcon PLUGIN_HPUX_FS_D =
    createIcon("Plugin_Icons/HP-FileSystem-Off.png");
  public static final ImageIcon PLUGIN_HPUX_DB2 =
    createIcon("Plugin_Icons/HP-DB2.png");
  public static final ImageIcon PLUGIN_HPUX_DB2_D =
    createIcon("Plugin_Icons/HP-DB2-Off.png");
  public static final ImageIcon PLUGIN_HPUX_SYBASE_ASE =
    createIcon("Plugin_Icons/HP-SybaseASE.png");
  public static final ImageIcon PLUGIN_HPUX_SYBASE_ASE_D =
    createIcon("Plugin_Icons/HP-SybaseASE-Off.png");
  public static final ImageIcon PLUGIN_HPUX_SAP_ORACLE =
    createIcon("Plugin_Icons/HP-OracleSAP.png");
  public static final ImageIcon PLUGIN_HPUX_SAP_ORACLE_D =
    createIcon("Plugin_Icons/HP-OracleSAP-Off.png");

  /**
   * The Linux group keeps the usual "-Off" scheme for its agent, database, VMware, DTO and update
   * pairs; the _FLR constants load the VMWareRestore images.
   */
  public static final ImageIcon PLUGIN_LINUX_AGENT =
    createIcon("Plugin_Icons/Linux-ClientAgent.png");
  public static final ImageIcon PLUGIN_LINUX_AGENT_D =
    createIcon("Plugin_Icons/Linux-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_LINUX_ORACLE_D =
    createIcon("Plugin_Icons/Linux-Oracle-Off.png");
  public static final ImageIcon PLUGIN_LINUX_ORACLE =
    createIcon("Plugin_Icons/Linux-Oracle.png");
  public static final ImageIcon PLUGIN_LINUX_FS =
    createIcon("Plugin_Icons/Linux-FileSystem.png");
  public static final ImageIcon PLUGIN_LINUX_FS_D =
    createIcon("Plugin_Icons/Linux-FileSystem-Off.png");
  /**
   * The script pair is the exception inside the Linux group: both are GIFs named without the
   * Plugin_Icons folder, and the _D twin ends in a lowercase "_d" instead of "-Off".
   */
  public static final ImageIcon PLUGIN_LINUX_SCRIPT =
    createIcon("plugin_linux_script.gif");
  public static final ImageIcon PLUGIN_LINUX_SCRIPT_D =
    createIcon("plugin_linux_script_d.gif");
  public static final ImageIcon PLUGIN_LINUX_VMWARE =
    createIcon("Plugin_Icons/Linux-VMWare.png");
  public static final ImageIcon PLUGIN_LINUX_VMWARE_D =
    createIcon("Plugin_Icons/Linux-VMWare-Off.png");
  public static final ImageIcon PLUGIN_LINUX_VMWARE_FLR =
    createIcon("Plugin_Icons/Linux-VMWareRestore.png");
  public static final ImageIcon PLUGIN_LINUX_VMWARE_FLR_D =
    createIcon("Plugin_Icons/Linux-VMWareRestore-Off.png");
  public static final ImageIcon PLUGIN_LINUX_DB2 =
    createIcon("Plugin_Icons/Linux-DB2.png");
  public static final ImageIcon PLUGIN_LINUX_DB2_D =
    createIcon("Plugin_Icons/Linux-DB2-Off.png");
  public static final ImageIcon PLUGIN_LINUX_DTO =
    createIcon("Plugin_Icons/Linux-DTO.png");
  public static final ImageIcon PLUGIN_LINUX_DTO_D =
    createIcon("Plugin_Icons/Linux-DTO-Off.png");
  public static final ImageIcon PLUGIN_LINUX_UPDATE =
    createIcon("Plugin_Icons/Linux-Update.png");
  public static final ImageIcon PLUGIN_LINUX_UPDATE_D =
    createIcon("Plugin_Icons/Linux-Update-Off.png");
  /**
   * Linux constants here are named ORACLE_SAP, whereas AIX and HPUX use SAP_ORACLE for the same
   * kind; all of them load an OracleSAP file.
   */
  public static final ImageIcon PLUGIN_LINUX_ORACLE_SAP_D =
    createIcon("Plugin_Icons/Linux-OracleSAP-Off.png");
  public static final ImageIcon PLUGIN_LINUX_ORACLE_SAP =
    createIcon("Plugin_Icons/Linux-OracleSAP.png");
  public static final ImageIcon PLUGIN_LINUX_SYBASE_ASE_D =
    createIcon("Plugin_Icons/Linux-SybaseASE-Off.png");
  public static final ImageIcon PLUGIN_LINUX_SYBASE_ASE =
    createIcon("Plugin_Icons/Linux-SybaseASE.png");
  public static final ImageIcon PLUGIN_LINUX_DTO_IMPORT_D =
    createIcon("Plugin_Icons/Linux-DTOImport-Off.png");
  public static final ImageIcon PLUGIN_LINUX_DTO_IMPORT =
    createIcon("Plugin_Icons/Linux-DTOImport.png");
  public static final ImageIcon PLUGIN_LINUX_LOTUS_DOMINO_D =
    createIcon("Plugin_Icons/Linux-LotusDomino-Off.png");
  public static final ImageIcon PLUGIN_LINUX_LOTUS_DOMINO =
    createIcon("Plugin_Icons/Linux-LotusDomino.png");

  /**
   * A Mac pair for the client agent and a Mac pair for the file system, both with the usual "-Off"
   * twin.
   */
  public static final ImageIcon PLUGIN_MAC_AGENT =
    createIcon("Plugin_Icons/Mac-ClientAgent.png");
  public static final ImageIcon PLUGIN_MAC_AGENT_D =
    createIcon("Plugin_Icons/Mac-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_MAC_FS =
    createIcon("Plugin_Icons/Mac-FileSystem.png");
  public static final ImageIcon PLUGIN_MAC_FS_D =
    createIcon("Plugin_Icons/Mac-FileSystem-Off.png");

  /**
   * The SharePoint server pair uses the MSO prefix in both constant and file name, not a platform
   * prefix.
   */
  public static final ImageIcon PLUGIN_MSO_SHARE_POINT_SERVER =
    createIcon("Plugin_Icons/MSO-SharePointServer.png");
  public static final ImageIcon PLUGIN_MSO_SHARE_POINT_SERVER_D =
    createIcon("Plugin_Icons/MSO-SharePointServer-Off.png");

  /**
   * These NetWare agent and file system pairs are separate from PLUGIN_NOVELL_NETWARE_NDMP above,
   * although both load files that start with "NetWare-".
   */
  public static final ImageIcon PLUGIN_NETWARE_AGENT =
    createIcon("Plugin_Icons/NetWare-ClientAgent.png");
  public static final ImageIcon PLUGIN_NETWARE_AGENT_D =
    createIcon("Plugin_Icons/NetWare-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_NETWARE_FS =
    createIcon("Plugin_Icons/NetWare-FileSystem.png");
  public static final ImageIcon PLUGIN_NETWARE_FS_D =
    createIcon("Plugin_Icons/NetWare-FileSystem-Off.png");

  /**
   * The replicate pair has no platform in either the constant or the file name.
   */
  public static final ImageIcon PLUGIN_REPLICATE =
    createIcon("Plugin_Icons/Replicate.png");
  public static final ImageIcon PLUGIN_REPLICATE_D =
    createIcon("Plugin_Icons/Replicate-Off.png");

  /**
   * SCO client agent and file system pairs, following the same "-Off" pattern as the other small
   * platform groups.
   */
  public static final ImageIcon PLUGIN_SCO_AGENT =
    createIcon("Plugin_Icons/SCO-ClientAgent.png");
  public static final ImageIcon PLUGIN_SCO_AGENT_D =
    createIcon("Plugin_Icons/SCO-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_SCO_FS =
    createIcon("Plugin_Icons/SCO-FileSystem.png");
  public static final ImageIcon PLUGIN_SCO_FS_D =
    createIcon("Plugin_Icons/SCO-FileSystem-Off.png");

  /**
   * In the file names of the site check tool pair, every word is joined by hyphens, so the "-Off"
   * twin reads Site-Check-Tool-Off.png.
   */
  public static final ImageIcon PLUGIN_SITE_CHECK_TOOL =
    createIcon("Plugin_Icons/Site-Check-Tool.png");
  public static final ImageIcon PLUGIN_SITE_CHECK_TOOL_D =
    createIcon("Plugin_Icons/Site-Check-Tool-Off.png");

  /**
   * For Lotus, Solaris loads Solaris-Lotus.png, while AIX, Linux and Windows load LotusDomino
   * files, so the base file name cannot be built the same way for every platform.
   */
  public static final ImageIcon PLUGIN_SOLARIS_AGENT =
    createIcon("Plugin_Icons/Solaris-ClientAgent.png");
  public static final ImageIcon PLUGIN_SOLARIS_AGENT_D =
    createIcon("Plugin_Icons/Solaris-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_SOLARIS_ORACLE_D =
    createIcon("Plugin_Icons/Solaris-Oracle-Off.png");
  public static final ImageIcon PLUGIN_SOLARIS_ORACLE =
    createIcon("Plugin_Icons/Solaris-Oracle.png");
  public static final ImageIcon PLUGIN_SOLARIS_FS =
    createIcon("Plugin_Icons/Solaris-FileSystem.png");
  public static final ImageIcon PLUGIN_SOLARIS_FS_D =
    createIcon("Plugin_Icons/Solaris-FileSystem-Off.png");
  public static final ImageIcon PLUGIN_SOLARIS_LOTUS =
    createIcon("Plugin_Icons/Solaris-Lotus.png");
  public static final ImageIcon PLUGIN_SOLARIS_LOTUS_D =
    createIcon("Plugin_Icons/Solaris-Lotus-Off.png");
  public static final ImageIcon PLUGIN_SOLARIS_DB2 =
    createIcon("Plugin_Icons/Solaris-DB2.png");
  public static final ImageIcon PLUGIN_SOLARIS_DB2_D =
    createIcon("Plugin_Icons/Solaris-DB2-Off.png");
  /**
   * Solaris script GIFs follow the same root-level, lowercase "_d" naming as the Linux script
   * pair.
   */
  public static final ImageIcon PLUGIN_SOLARIS_SCRIPT =
    createIcon("plugin_solaris_script.gif");
  public static final ImageIcon PLUGIN_SOLARIS_SCRIPT_D =
    createIcon("plugin_solaris_script_d.gif");
  public static final ImageIcon PLUGIN_SOLARIS_SYBASE_ASE_D =
    createIcon("Plugin_Icons/Solaris-SybaseASE-Off.png");
  public static final ImageIcon PLUGIN_SOLARIS_SYBASE_ASE =
    createIcon("Plugin_Icons/Solaris-SybaseASE.png");
  public static final ImageIcon PLUGIN_SOLARIS_ORACLE_SAP_D =
    createIcon("Plugin_Icons/Solaris-OracleSAP-Off.png");
  public static final ImageIcon PLUGIN_SOLARIS_ORACLE_SAP =
    createIcon("Plugin_Icons/Solaris-OracleSAP.png");

  /**
   * The constants split the name as UNIX_WARE while the files use the single word UnixWare.
   */
  public static final ImageIcon PLUGIN_UNIX_WARE_AGENT =
    createIcon("Plugin_Icons/UnixWare-ClientAgent.png");
  public static final ImageIcon PLUGIN_UNIX_WARE_AGENT_D =
    createIcon("Plugin_Icons/UnixWare-ClientAgent-Off.png");
  public static final ImageIcon PLUGIN_UNIX_WARE_FS =
    createIcon("Plugin_Icons/UnixWare-FileSystem.png");
  public static final ImageIcon PLUGIN_UNIX_WARE_FS_D =
    createIcon("Plugin_Icons/UnixWare-FileSystem-Off.png");

  /**
   * The Windows group holds 44 constants, the most of any platform here.
   */
  public static final ImageIcon PLUGIN_WINDOWS_AGENT =
    createIcon("Plugin_Icons/Windows-ClientAgent.png");
  public static final ImageIcon PLUGIN_WINDOWS_AGENT_D =
    createIcon("Plugin_Icons/Windows-ClientAgent-Off.png");
  /**
   * The Exchange database, message and VSS constants carry no WINDOWS prefix, yet load
   * Windows-Exchange files; the later Exchange GLR and Web constants do carry the prefix.
   */
  public static final ImageIcon PLUGIN_EXCHANGE =
    createIcon("Plugin_Icons/Windows-Exchange-DB.png");
  public static final ImageIcon PLUGIN_EXCHANGE_D =
    createIcon("Plugin_Icons/Windows-Exchange-DB-Off.png");
  public static final ImageIcon PLUGIN_EXCHANGE_MESSAGE =
    createIcon("Plugin_Icons/Windows-Exchange-Message.png");
  public static final ImageIcon PLUGIN_EXCHANGE_MESSAGE_D =
    createIcon("Plugin_Icons/Windows-Exchange-Message-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_ORACLE =
    createIcon("Plugin_Icons/Windows-Oracle.png");
  public static final ImageIcon PLUGIN_WINDOWS_ORACLE_D =
    createIcon("Plugin_Icons/Windows-Oracle-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_FS =
    createIcon("Plugin_Icons/Windows-FileSystem.png");
  public static final ImageIcon PLUGIN_WINDOWS_FS_D =
    createIcon("Plugin_Icons/Windows-FileSystem-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_SQL =
    createIcon("Plugin_Icons/Windows-SQL.png");
  public static final ImageIcon PLUGIN_WINDOWS_SQL_D =
    createIcon("Plugin_Icons/Windows-SQL-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_DB2 =
    createIcon("Plugin_Icons/Windows-DB2.png");
  public static final ImageIcon PLUGIN_WINDOWS_DB2_D =
    createIcon("Plugin_Icons/Windows-DB2-Off.png");
  public static final ImageIcon PLUGIN_EXCHANGE_VSS =
    createIcon("Plugin_Icons/Windows-Exchange-VSS.png");
  public static final ImageIcon PLUGIN_EXCHANGE_VSS_D =
    createIcon("Plugin_Icons/Windows-Exchange-VSS-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_LOTUS =
    createIcon("Plugin_Icons/Windows-LotusDomino.png");
  public static final ImageIcon PLUGIN_WINDOWS_LOTUS_D =
    createIcon("Plugin_Icons/Windows-LotusDomino-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_VMWARE =
    createIcon("Plugin_Icons/Windows-VMWare.png");
  public static final ImageIcon PLUGIN_WINDOWS_VMWARE_D =
    createIcon("Plugin_Icons/Windows-VMWare-Off.png");
  /**
   * Windows restore files write "VMWare-Restore" with a hyphen, unlike the Linux "VMWareRestore";
   * the ALR pair adds "-ALR" before the optional "-Off".
   */
  public static final ImageIcon PLUGIN_WINDOWS_VMWARE_FLR =
    createIcon("Plugin_Icons/Windows-VMWare-Restore.png");
  public static final ImageIcon PLUGIN_WINDOWS_VMWARE_FLR_D =
    createIcon("Plugin_Icons/Windows-VMWare-Restore-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_VMWARE_ALR =
    createIcon("Plugin_Icons/Windows-VMWare-Restore-ALR.png");
  public static final ImageIcon PLUGIN_WINDOWS_VMWARE_ALR_D =
    createIcon("Plugin_Icons/Windows-VMWare-Restore-ALR-Off.png");
  /**
   * PLUGIN_WINDOWS_DB_0307 loads an Exchange database image whose file name carries the same 0307
   * token as the constant.
   */
  public static final ImageIcon PLUGIN_WINDOWS_DB_0307 =
    createIcon("Plugin_Icons/Windows-Exchange-DB0307.png");
  public static final ImageIcon PLUGIN_WINDOWS_DB_0307_D =
    createIcon("Plugin_Icons/Windows-Exchange-DB0307-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_EXCHANGE_GLR =
    createIcon("Plugin_Icons/Windows-Exchange-GLR.png");
  public static final ImageIcon PLUGIN_WINDOWS_EXCHANGE_GLR_D =
    createIcon("Plugin_Icons/Windows-Exchange-GLR-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_EXCHANGE_WEB =
    createIcon("Plugin_Icons/Windows-Exchange-Web.png");
  public static final ImageIcon PLUGIN_WINDOWS_EXCHANGE_WEB_D =
    createIcon("Plugin_Icons/Windows-Exchange-Web-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_SHARE_POINT_GLR =
    createIcon("Plugin_Icons/Windows-SharePoint-GLR.png");
  public static final ImageIcon PLUGIN_WINDOWS_SHARE_POINT_GLR_D =
    createIcon("Plugin_Icons/Windows-SharePoint-GLR-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_SHARE_POINT_VSS =
    createIcon("Plugin_Icons/Windows-SharePoint-VSS.png");
  public static final ImageIcon PLUGIN_WINDOWS_SHARE_POINT_VSS_D =
    createIcon("Plugin_Icons/Windows-SharePoint-VSS-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_SQL_VSS =
    createIcon("Plugin_Icons/Windows-SQL-VSS.png");
  public static final ImageIcon PLUGIN_WINDOWS_SQL_VSS_D =
    createIcon("Plugin_Icons/Windows-SQL-VSS-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_UPDATE =
    createIcon("Plugin_Icons/Windows-Update.png");
  public static final ImageIcon PLUGIN_WINDOWS_UPDATE_D =
    createIcon("Plugin_Icons/Windows-Update-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_VSS =
    createIcon("Plugin_Icons/Windows-VSS.png");
  public static final ImageIcon PLUGIN_WINDOWS_VSS_D =
    createIcon("Plugin_Icons/Windows-VSS-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_SYBASE_ASE_D =
    createIcon("Plugin_Icons/Windows-SybaseASE-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_SYBASE_ASE =
    createIcon("Plugin_Icons/Windows-SybaseASE.png");
  public static final ImageIcon PLUGIN_WINDOWS_ORACLE_SAP_D =
    createIcon("Plugin_Icons/Windows-OracleSAP-Off.png");
  public static final ImageIcon PLUGIN_WINDOWS_ORACLE_SAP =
    createIcon("Plugin_Icons/Windows-OracleSAP.png");

  /**
   * The unknown pair loads the Unknown-FileSystem images, keeping the usual "-Off" twin.
   */
  public static final ImageIcon PLUGIN_UNKNOWN =
    createIcon("Plugin_Icons/Unknown-FileSystem.png");
  public static final ImageIcon PLUGIN_UNKNOWN_D =
    createIcon("Plugin_Icons/Unknown-FileSystem-Off.png");

  /**
   * PLUGIN_DISABLED is a single GIF with no _D partner.
   */
  public static final ImageIcon PLUGIN_DISABLED =
    createIcon("plugin_disabled.gif");
  /**
   * The UNIX pair uses root-level GIFs with the "_d" suffix, like the script pairs.
   */
  public static final ImageIcon PLUGIN_UNIX_D =
    createIcon("plugin_unix_d.gif");
  public static final ImageIcon PLUGIN_UNIX =
    createIcon("plugin_unix.gif");
  // unknown/unsupported
  public static final ImageIcon PLUGIN_UNSUPPORTED =
    createIcon("plugin_unsupported.gif");

  /**
   * The generic pair follows the same root-level GIF naming with "_d" for its twin.
   */
  public static final ImageIcon PLUGIN_GENERIC_D =
    createIcon("plugin_generic_d.gif");
  public static final ImageIcon PLUGIN_GENERIC =
    createIcon("plugin_generic.gif");

  /**
   * Hyper-V pairs are named HYPERV in constants and HyperV in files, with GLR and VSS kinds each
   * in the usual "-Off" pairing.
   */
  public static final ImageIcon PLUGIN_HYPERV_GLR_D =
    createIcon("Plugin_Icons/HyperV-GLR-Off.png");
  public static final ImageIcon PLUGIN_HYPERV_GLR =
    createIcon("Plugin_Icons/HyperV-GLR.png");
  public static final ImageIcon PLUGIN_HYPERV_VSS_D =
    createIcon("Plugin_Icons/HyperV-VSS-Off.png");
  public static final ImageIcon PLUGIN_HYPERV_VSS =
    createIcon("Plugin_Icons/HyperV-VSS.png");
}
