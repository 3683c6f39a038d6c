/*
 * Policy identifier whose ID is a Long, with getId and setId converting it to and from text. The
 * three-argument and copy constructors reject a null ID with IllegalArgumentException. The
 * no-argument and Long constructors and the setters accept null. Equality and hashing use the ID
 * alone.
 */
package com.fendalio.mc.policy;

public class IntegerPolicyIdentifier extends PolicyIdentifier {
	private static final long serialVersionUID = -5530024709934419953L;
	private Long    m_lId = null;
    
    public IntegerPolicyIdentifier()
    {
        super();
    }
    
    public IntegerPolicyIdentifier(Long lId)
    {
        super();
        m_lId = lId;
    }
    
    public IntegerPolicyIdentifier(String sDomain, String sName, Long lId)
    {
        super();
        this.setDomain(sDomain);
        this.setName(sName);
        m_lId = lId;
        if (!this.isIdKnown())
        	throw new IllegalArgumentException("ID cannot be null");
    }

    public IntegerPolicyIdentifier(IntegerPolicyIdentifier piCopyMe)
    {
        // Copies the inherited fields directly, including the display name, which the
        // three-argument constructor leaves unset; a null source throws NullPointerException.
        this.m_sDomain = piCopyMe.m_sDomain;
        this.m_sName = piCopyMe.m_sName;
        this.m_lId = piCopyMe.m_lId;
        this.m_sDisplayName = piCopyMe.m_sDisplayName;
        if (!this.isIdKnown())
        	throw new IllegalArgumentException("ID cannot be null");
    }
    
    public Long getLId()
    {
        return m_lId;
    }

    public void setLId(Long lId)
    {
        m_lId = lId;
    }

    public String getId()
    {
    	return(m_lId == null ? null : m_lId.toString());
    }
    
    public void setId(String id)
    {
    	// Null clears the ID; other text goes through Long.valueOf, which throws
    	// NumberFormatException for non-numeric input such as "12a".
    	if (id == null)
    		m_lId = null;
    	else
    		m_lId = Long.valueOf(id);
    }
    
    public boolean isIdKnown()
    {
    	return(m_lId != null);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals an instance
        // of this class.
        if (o == null || getClass() != o.getClass()) return false;

        IntegerPolicyIdentifier that = (IntegerPolicyIdentifier) o;

        // Two null IDs are equal; only instances built through the two checking constructors are
        // guaranteed to have one.
        return m_lId == null ? that.m_lId == null : m_lId.equals(that.m_lId);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the ID; a null ID hashes to zero.
        return m_lId == null ? 0 : m_lId.hashCode();
    }
}
