// Stands in for the SNMP agent of a Data Domain system: answers the SNMP v1/v2c GET, GETNEXT and
// GETBULK requests (so table walks too) that the management server's datadomain.DdrSnmpGetter sends,
// on a loopback UDP port, from the "snmp" lines of the stand-in's state file (see DataDomainStandIn).
package stubs.datadomain;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * For a missing OID the reply always carries noSuchObject, whatever the SNMP version, and GETNEXT
 * past the last value gives endOfMibView. Under SNMP v2c an agent gives noSuchInstance where the
 * object exists but the instance does not. SNMP v1 has no such exception values: a v1 agent fails
 * the whole request with error status noSuchName instead.
 */
public class DdSnmpAgent implements CommandResponder {

    private final TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
    private final Vector<String> communities;

    public DdSnmpAgent(Vector<String> communities) {
        this.communities = communities;
    }

    /** Adds a value: type s string, i integer, g gauge, c counter, C counter64, t timeticks. */
    public void put(String oid, char type, String value) {
        Variable v;
        switch (type) {
        case 'i': v = new Integer32(Integer.parseInt(value)); break;
        case 'g': v = new Gauge32(Long.parseLong(value)); break;
        case 'c': v = new Counter32(Long.parseLong(value)); break;
        case 'C': v = new Counter64(Long.parseLong(value)); break;
        case 't': v = new TimeTicks(Long.parseLong(value)); break;
        default: v = new OctetString(value);
        }
        values.put(new OID(oid), v);
    }

    /** Replaces the rows of a string column (OID prefix) by the values, indexed from 1. */
    public synchronized void setColumn(String column, java.util.List<String> rows) {
        OID col = new OID(column);
        values.keySet().removeIf(o -> o.startsWith(col));
        for (int i = 0; i < rows.size(); i++) {
            values.put(new OID(column + "." + (i + 1)), new OctetString(rows.get(i)));
        }
    }

    public void listen(int port) throws IOException {
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), port)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    /** The binding of the next value after oid, or endOfMibView. */
    private VariableBinding next(OID oid) {
        Map.Entry<OID, Variable> e = values.higherEntry(oid);
        return e == null ? new VariableBinding(oid, Null.endOfMibView) : new VariableBinding(e.getKey(), e.getValue());
    }

    public synchronized void processPdu(CommandResponderEvent e) {
        PDU req = e.getPDU();
        if (req == null || !communities.contains(new String(e.getSecurityName()))) {
            return;
        }
        PDU resp = (PDU) req.clone();
        resp.clear();
        resp.setRequestID(req.getRequestID());
        resp.setType(PDU.RESPONSE);
        resp.setErrorStatus(PDU.noError);
        resp.setErrorIndex(0);
        Vector<?> vbs = req.getVariableBindings();
        if (req.getType() == PDU.GET) {
            for (Object o : vbs) {
                OID oid = ((VariableBinding) o).getOid();
                Variable v = values.get(oid);
                resp.add(new VariableBinding(oid, v == null ? Null.noSuchObject : v));
            }
        } else if (req.getType() == PDU.GETNEXT) {
            for (Object o : vbs) {
                resp.add(next(((VariableBinding) o).getOid()));
            }
        } else if (req.getType() == PDU.GETBULK) {
            int nonRep = Math.min(req.getNonRepeaters(), vbs.size());
            for (int i = 0; i < nonRep; i++) {
                resp.add(next(((VariableBinding) vbs.get(i)).getOid()));
            }
            OID[] last = new OID[vbs.size() - nonRep];
            for (int i = 0; i < last.length; i++) {
                last[i] = ((VariableBinding) vbs.get(nonRep + i)).getOid();
            }
            for (int r = 0; r < req.getMaxRepetitions() && last.length > 0; r++) {
                for (int i = 0; i < last.length; i++) {
                    VariableBinding vb = next(last[i]);
                    resp.add(vb);
                    last[i] = vb.getOid();
                }
            }
        } else {
            return;
        }
        try {
            e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
                    e.getSecurityName(), e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(), e.getStateReference(),
                    new StatusInformation());
            e.setProcessed(true);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
}
