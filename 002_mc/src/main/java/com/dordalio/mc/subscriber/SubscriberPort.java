/*
 * Holds one subscriber port as a JAXB element whose name, mcId, csGwId and flags are written as
 * XML attributes; with access type NONE only these annotated fields are bound. The flags short is
 * a bit set, and each predicate method tests one bit against its constant. The three-argument
 * constructor leaves mcId null, to be set later through the package-private setter.
 */
package com.dordalio.mc.subscriber;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SubscriberPort
{

    @XmlAttribute
    private String name;
    @XmlAttribute
    private Integer mcId;
    @XmlAttribute
    private Integer csGwId;
    /**
     * Bit set read by the predicates; each constant below is a distinct single bit, so 64 | 2 = 66
     * makes isNotReachable and textSr true and the rest false.
     */
    @XmlAttribute
    private short flags;
    public static final short MNRF = 64;
    public static final short MNRG = 32;
    public static final short MCEF = 16;
    public static final short RECORD_SM_MO_TPDU = 8;
    public static final short RECORD_SM_MT_TPDU = 4;
    public static final short TEXT_SR = 2;


    /**
     * JAXB needs this no-argument constructor to create instances while unmarshalling.
     */
    public SubscriberPort()
    {
    }

    public SubscriberPort(String name, int mcId, Integer csGwId, short flags)
    {
        this.name = name;
        this.mcId = mcId;
        this.csGwId = csGwId;
        this.flags = flags;
    }

    public SubscriberPort(String name, Integer csGwId, Short flags)
    {
        this.name = name;
        this.mcId = null;
        this.csGwId = csGwId;
        // A null flags becomes 0, so every predicate returns false.
        this.flags = flags != null ? flags : 0;
    }

    public String getName()
    {
        return name;
    }

    void setMcId(int mcId)
    {
        this.mcId = mcId;
    }

    public Integer getMcId()
    {
        return mcId;
    }

    public void setCsGwId(Integer csGwId)
    {
        this.csGwId = csGwId;
    }

    public Integer getCsGwId()
    {
        return csGwId;
    }

    public void setFlags(short flags)
    {
        this.flags = flags;
    }

    public short getFlags()
    {
        return flags;
    }

    public boolean isNotReachable()
    {
        return (flags & MNRF) == MNRF;
    }

    public boolean isNotReachableGprs()
    {
        return (flags & MNRG) == MNRG;
    }

    public boolean isMemoryCapacityExceeded()
    {
        return (flags & MCEF) == MCEF;
    }

    public boolean recordSmMoTpdu()
    {
        return (flags & RECORD_SM_MO_TPDU) == RECORD_SM_MO_TPDU;
    }

    public boolean recordSmMtTpdu()
    {
        return (flags & RECORD_SM_MT_TPDU) == RECORD_SM_MT_TPDU;
    }

    public boolean textSr()
    {
        return (flags & TEXT_SR) == TEXT_SR;
    }
}
