<?xml version="1.0" encoding="ISO-8859-1" ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Placeholder help set of the administrator console: every help id the console uses opens a blank page. -->
<helpset version="2.0">
  <title>Administrator Help</title>
  <maps>
    <homeID>Default</homeID>
    <mapref location="olh/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>olh/TOC.xml</data>
  </view>
</helpset>
