/*
 * Checks that SubscriberPort's flag bits are read back by its boolean accessors. It also checks
 * that name, mcId and flags survive a JAXB marshal and unmarshal as XML attributes, with a null
 * csGwId left out of the output.
 */
package com.dordalio.mc.subscriber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class SubscriberPortTest {

    @Test
    void flagsAndXmlAttributesRoundTrip() throws Exception {
        // The flags are MNRF and TEXT_SR joined by bitwise OR. Only the accessors for those two
        // bits may report true.
        SubscriberPort subscriberPort = new SubscriberPort("34600111222", 3, null,
                (short) (SubscriberPort.MNRF | SubscriberPort.TEXT_SR));
        assertTrue(subscriberPort.isNotReachable());
        assertTrue(subscriberPort.textSr());
        assertFalse(subscriberPort.isNotReachableGprs());
        assertFalse(subscriberPort.isMemoryCapacityExceeded());
        assertFalse(subscriberPort.recordSmMoTpdu());
        assertFalse(subscriberPort.recordSmMtTpdu());

        JAXBContext jaxbContext = JAXBContext.newInstance(SubscriberPort.class);
        StringWriter xml = new StringWriter();
        jaxbContext.createMarshaller().marshal(subscriberPort, xml);
        // The combined flag value is written as the decimal attribute 66 and read back as the same
        // number.
        assertTrue(xml.toString().contains("flags=\"66\""));
        assertTrue(xml.toString().contains("name=\"34600111222\""));
        assertFalse(xml.toString().contains("csGwId"));
        SubscriberPort read = (SubscriberPort) jaxbContext.createUnmarshaller()
                .unmarshal(new StringReader(xml.toString()));
        assertEquals("34600111222", read.getName());
        assertEquals(3, read.getMcId());
        // A null csGwId stays null after the round trip instead of becoming an empty value.
        assertNull(read.getCsGwId());
        assertEquals(66, read.getFlags());
        // The three-argument constructor leaves flags at 0.
        assertEquals(0, new SubscriberPort("x", 1, null).getFlags());
    }
}
