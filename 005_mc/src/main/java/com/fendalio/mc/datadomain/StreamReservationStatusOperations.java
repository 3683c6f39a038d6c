/*
 * Declares the four transitions a reservation status must answer; each returns the next status, or
 * throws UnsupportedStreamStateTransition when that move is not allowed from the current status.
 */
package com.fendalio.mc.datadomain;

public interface StreamReservationStatusOperations 
{
        public StreamReservationStatusEnum reserve(StreamReservation streamReservation) throws UnsupportedStreamStateTransition;
        public StreamReservationStatusEnum accept(StreamReservation streamReservation) throws UnsupportedStreamStateTransition;
        public StreamReservationStatusEnum complete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition;
        public StreamReservationStatusEnum obsolete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition;
}
