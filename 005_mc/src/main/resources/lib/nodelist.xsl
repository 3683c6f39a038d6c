<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the merged datacenterlist/nodestatuslist document of dpn.NodelistCache into the dpn tree read by cm.DpnInfo. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/datacenterlist">
    <dpn>
      <xsl:copy-of select="@*|gcstatus|cpstatus|hfscheckstatus|gsanconfig"/>
      <xsl:apply-templates select="datacenterinfo"/>
    </dpn>
  </xsl:template>
  <xsl:template match="datacenterinfo">
    <module nnodes="{count(nodes/current/nodestatus)}">
      <xsl:copy-of select="@*|node()"/>
    </module>
  </xsl:template>
</xsl:stylesheet>
