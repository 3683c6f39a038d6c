/*
 * Builds one backup history entry from an XML node, storing each attribute as a raw string in
 * fields inherited from AppBackupHistory, with the client id and full path supplied by the caller
 * rather than read from the node. The setters let callers overwrite single fields after
 * construction. setSnapup attaches the related snapup object, which the constructor does not
 * assign.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.util.MCXmlParser;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * A backup job represents a single backup history entry for a given client.
 * 
 */
public class BackupHistory extends AppBackupHistory implements Serializable
        {
        public BackupHistory(Node node, String cid, String fullyQualifiedPath)
                {
                this.cid = cid;
                this.path = fullyQualifiedPath;
                labelNum = MCXmlParser.getAttribute(node, "labelnum");
                label = MCXmlParser.getAttribute(node, "label");
                mtime = MCXmlParser.getAttribute(node, "mtime");
                size = MCXmlParser.getAttribute(node, "size");
                pluginNumber = MCXmlParser.getAttribute(node, "plugin");
                createtime = MCXmlParser.getAttribute(node, "createtime");
                // retentiontype is the only attribute not kept as a plain string; the
                // RetentionTags constructor receives whatever getAttribute returns for it.
                recurrence = new RetentionTags(MCXmlParser.getAttribute(node,
                        "retentiontype"));
                expiration = MCXmlParser.getAttribute(node, "expires");
                createdPrectime = MCXmlParser.getAttribute(node,
                        "created_prectime");
                ddrIndex = MCXmlParser.getAttribute(node, "ddrindex");
                type = MCXmlParser.getAttribute(node, "backuptype");
                }
        
        /**
         * Mutators.
         */

        public void setLabel(String label)
                {
                this.label = label;
                }

        public void setLabelNum(String labelNum)
                {
                this.labelNum = labelNum;
                }

        public void setMTime(String mtime)
                {
                this.mtime = mtime;
                }

        public void setSize(String size)
                {
                this.size = size;
                }

        /**
         * The snapup is stored in the inherited backup field, and no other method here sets that
         * field.
         */
        public void setSnapup(AppSnapup snapup)
                {
                backup = snapup;
                }

        public void setCID(String cid)
                {
                this.cid = cid;
                }

        public void setPath(String path)
                {
                this.path = path;
                }

        public void setType(String type)
                {
                this.type = type;
                }

        public void setDdrIndex(String ddrIndex)
                {
                this.ddrIndex = ddrIndex;
                }
        }
