/*
 * Handles operations for a reservation in the RESERVED state: accept moves it to ACCEPTED,
 * complete releases it to AVAILABLE, obsolete marks it OBSOLETE, and a second reserve throws so a
 * reserved stream cannot be reserved again.
 */
package com.fendalio.mc.datadomain;

public class ReserveStreamRso implements StreamReservationStatusOperations 
{

    @Override
    public StreamReservationStatusEnum reserve(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        // StreamReservation.reserve catches this to restore its previous ddr index and job.
        throw new UnsupportedStreamStateTransition("can't reserve for reserved state");
    }

    @Override
    public StreamReservationStatusEnum accept(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        return StreamReservationStatusEnum.ACCEPTED;
    }

    @Override
    public StreamReservationStatusEnum complete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        return StreamReservationStatusEnum.AVAILABLE;
    }

    @Override
    public StreamReservationStatusEnum obsolete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        return StreamReservationStatusEnum.OBSOLETE;
    }


}
