/*
 * Tests DeletePolicy against configs that PriConfigData.read parses from text, where each line is
 * key=TYPE followed by five booleans separated by colons. A line with only four booleans must make
 * the read throw OMAPriException.
 */
package com.motorola.sprint.omadm.overlay.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * DeletePolicy's rules over a config read by PriConfigData, and a malformed config line.
 */
public class DeletePolicyTest {

    private static HashMap<String, PriConfigData> read(String config) throws OMAPriException {
        return PriConfigData.read(new ByteArrayInputStream(config.getBytes()));
    }

    /** @return the decisions for RTN, SCRTN, CLEAR and FDR, e.g. "true false true false" */
    private static String decisions(DeletePolicy policy, String key) {
        return policy.deleteOnRTN(key) + " " + policy.deleteOnSCRTN(key) + " "
                + policy.deleteOnCLEAR(key) + " " + policy.deleteOnFDR(key);
    }

    @Test
    public void policyFollowsConfigFlags() throws Exception {
        // For "rtn" the four flags after the first give true false false false, in the RTN, SCRTN,
        // CLEAR, FDR order of the decisions. "pri" has every flag true yet is never deleted.
        DeletePolicy policy = new DeletePolicy(read("all=CHR:false:true:true:true:true\n"
                + "rtn=CHR:false:true:false:false:false\n"
                + "pri=INT:true:true:true:true:true\n"));

        assertEquals("true true true true", decisions(policy, "all"));
        assertEquals("true false false false", decisions(policy, "rtn"));
        assertEquals("updatePRI keeps a key always", "false false false false", decisions(policy, "pri"));
        // A key with no entry is deleted on RTN and CLEAR only.
        assertEquals("no config entry", "true false true false", decisions(policy, "none"));
    }

    @Test
    public void malformedConfigLineFailsTheRead() {
        try {
            read("key=CHR:false:true:true:true\n");
            fail("a line of five fields was read");
        } catch (OMAPriException expected) {
            // the read fails
        }
    }
}
