/*
 * Piecewise-linear envelope over a table of (time, value) points, where each time is a fraction of
 * 65536 of the length passed to nextSample. Values are held in 15-bit fixed point, so each sample
 * adds a constant stepSize between points. The read methods fill baseValue, offsetA, offsetB and
 * the point table from a Buffer2. The reset methods zero only the playback cursor, which
 * nextSample otherwise carries on from.
 */
package unnamed;

public class VolumeEnvelope {
   int segmentIndex;
   int[] segmentValues;
   int segmentTotal = 2;
   int[] segmentTimes;
   int stepSize;
   int segmentLength;
   int baseValue;
   int offsetB;
   int offsetA;
   int currentValue;
   int samplePosition;


   /**
    * Stream order is the baseValue byte, two ints, then the point table.
    */
   final void readEnvelope(Buffer2 buffer) {
      this.baseValue = buffer.readUnsignedByte(1458974663);
      this.offsetA = Buffer2.readIntStatic(buffer, -527968955);
      this.offsetB = Buffer2.readIntStatic(buffer, -1742644152);
      this.readSegmentsTable(buffer);
   }

   /**
    * With the default table and limit 100, the first call loads value 0, sets segmentLength to 99
    * and stepSize to (65535 << 15) / 99 = 21691422, then returns 0. Each later call rises by about
    * 662.
    */
   final int nextSample(int limit) {
      if(this.samplePosition >= this.segmentLength) {
         this.currentValue = this.segmentValues[this.segmentIndex++] << 15;
         // Past the last point, every call reloads the final value, so the output holds there.
         if(this.segmentIndex >= this.segmentTotal) {
            this.segmentIndex = this.segmentTotal - 1;
         }

         this.segmentLength = (int)((double)this.segmentTimes[this.segmentIndex] / 65536.0D * (double)limit);
         // Skipped when two points share a time or the position has already passed it, which
         // avoids dividing by zero.
         if(this.segmentLength > this.samplePosition) {
            this.stepSize = ((this.segmentValues[this.segmentIndex] << 15) - this.currentValue) / (this.segmentLength - this.samplePosition);
         }
      }

      this.currentValue += this.stepSize;
      ++this.samplePosition;
      return this.currentValue - this.stepSize >> 15;
   }

   final void resetState() {
      this.segmentLength = 0;
      this.segmentIndex = 0;
      this.stepSize = 0;
      this.currentValue = 0;
      this.samplePosition = 0;
   }

   /**
    * The default table ramps from 0 to 65535 across the whole length.
    */
   VolumeEnvelope() {
      this.segmentTimes = new int[this.segmentTotal];
      this.segmentValues = new int[this.segmentTotal];
      this.segmentTimes[0] = 0;
      this.segmentTimes[1] = '\uffff';
      this.segmentValues[0] = 0;
      this.segmentValues[1] = '\uffff';
   }

   /**
    * Unlinks node from any list it is on, then splices it in between head.prev and head, just
    * before head.
    */
   public static void linkNode(LinkedNodes source, ListNode node) {
      if(source == null) {
         source.clear();
      } else {
         if(node.prev != null) {
            ListNode.unlinkNodeChecked(node);
         }

         node.prev = source.head.prev;
         node.next = source.head;
         node.prev.next = node;
         node.next.prev = node;
      }

   }

   final void readEnvelopeAlt(Buffer2 buffer) {
      this.baseValue = buffer.readUnsignedByte(1458974663);
      this.offsetA = Buffer2.readIntStatic(buffer, -1412580424);
      this.offsetB = Buffer2.readIntStatic(buffer, -365593882);
      this.readSegmentsTable(buffer);
   }

   final void readSegments(Buffer2 buffer) {
      this.segmentTotal = buffer.readUnsignedByte(1458974663);
      this.segmentTimes = new int[this.segmentTotal];
      this.segmentValues = new int[this.segmentTotal];

      for(int i = 0; i < this.segmentTotal; ++i) {
         this.segmentTimes[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         this.segmentValues[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
      }

   }

   final void readSegmentsAlt(Buffer2 buffer) {
      this.segmentTotal = buffer.readUnsignedByte(1458974663);
      this.segmentTimes = new int[this.segmentTotal];
      this.segmentValues = new int[this.segmentTotal];

      for(int i = 0; i < this.segmentTotal; ++i) {
         this.segmentTimes[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         this.segmentValues[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
      }

   }

   final void clearState() {
      this.segmentLength = 0;
      this.segmentIndex = 0;
      this.stepSize = 0;
      this.currentValue = 0;
      this.samplePosition = 0;
   }

   final void rewindState() {
      this.segmentLength = 0;
      this.segmentIndex = 0;
      this.stepSize = 0;
      this.currentValue = 0;
      this.samplePosition = 0;
   }

   public static void resetPlayback(VolumeEnvelope envelope) {
      if(envelope == null) {
         envelope.resetFields();
      }

      envelope.segmentLength = 0;
      envelope.segmentIndex = 0;
      envelope.stepSize = 0;
      envelope.currentValue = 0;
      envelope.samplePosition = 0;
   }

   /**
    * Reads a count byte, then for each point an unsigned short time followed by an unsigned short
    * value.
    */
   final void readSegmentsTable(Buffer2 buffer) {
      this.segmentTotal = buffer.readUnsignedByte(1458974663);
      this.segmentTimes = new int[this.segmentTotal];
      this.segmentValues = new int[this.segmentTotal];

      for(int i = 0; i < this.segmentTotal; ++i) {
         this.segmentTimes[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
         this.segmentValues[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
      }

   }

   /**
    * Zeroes segmentTotal without reallocating the arrays.
    */
   final void resetFields() {
      this.offsetB = 0;
      this.offsetA = 0;
      this.offsetB = 0;
      this.segmentLength = 0;
      this.segmentTotal = 0;
   }
}
