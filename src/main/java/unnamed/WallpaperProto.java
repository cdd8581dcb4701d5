/*
 * Each message writes its fields in field-number order in writeTo, sizes the same fields in
 * computeSerializedSize, and parses by switching on raw wire tags in mergeFrom. The write and size
 * methods must list the same fields, since MessageNano sizes the output buffer from
 * computeSerializedSize before calling writeTo.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The saved video wallpaper config, in the shape of protobuf-nano generated messages:
 * <pre>
 * message VideoMessage { int32 type = 1; double volume = 2; int32 scale_type = 3;
 *     int32 repeat_mode = 4; int32 current_index = 5; repeated ClipMessage clips = 6; }
 * message ClipMessage { string path = 1; double start_time = 2; double end_time = 3; }
 * </pre>
 */
public final class WallpaperProto {

    public static final class VideoMessage extends MessageNano {
        public int type;
        public double volume;
        public int scaleType;
        public int repeatMode;
        public int currentIndex;
        /**
         * Starts as an empty array rather than null, so writeTo, the size loop and getClips can
         * loop over it without a check.
         */
        public ClipMessage[] clips = new ClipMessage[0];

        public static VideoMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Fills a new message, so fields missing from data keep their defaults of 0 and an
            // empty clip array.
            return MessageNano.mergeFrom(new VideoMessage(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Scalars are written even when 0, so every saved config carries all five fields.
            output.writeInt32(1, type);
            output.writeDouble(2, volume);
            output.writeInt32(3, scaleType);
            output.writeInt32(4, repeatMode);
            output.writeInt32(5, currentIndex);
            for (ClipMessage clip : clips) {
                output.writeMessage(6, clip);
            }
        }

        @Override
        protected int computeSerializedSize() {
            // Each compute call counts the tag bytes plus the encoded value, e.g.
            // computeDoubleSize gives 1 tag byte plus 8 value bytes, 9 in all.
            int size = CodedOutputByteBufferNano.computeInt32Size(1, type)
                    + CodedOutputByteBufferNano.computeDoubleSize(2, volume)
                    + CodedOutputByteBufferNano.computeInt32Size(3, scaleType)
                    + CodedOutputByteBufferNano.computeInt32Size(4, repeatMode)
                    + CodedOutputByteBufferNano.computeInt32Size(5, currentIndex);
            for (ClipMessage clip : clips) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, clip);
            }
            return size;
        }

        @Override
        public VideoMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag is the field number shifted left 3 plus the wire type: field 1 varint is
                // 1<<3|0 = 8, field 2 double is 2<<3|1 = 17, field 6 length-delimited is 6<<3|2 =
                // 50.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the buffer, which ends parsing.
                    case 0:
                        return this;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 17:
                        volume = input.readDouble();
                        break;
                    case 24:
                        scaleType = input.readInt32();
                        break;
                    case 32:
                        repeatMode = input.readInt32();
                        break;
                    case 40:
                        currentIndex = input.readInt32();
                        break;
                    case 50:
                        // A repeated field: each tag 50 grows the array by one and parses the
                        // embedded message into the new last slot, so clips keep their written
                        // order.
                        clips = Arrays.copyOf(clips, clips.length + 1);
                        clips[clips.length - 1] = new ClipMessage();
                        input.readMessage(clips[clips.length - 1]);
                        break;
                    default:
                        // Unknown fields are skipped; parseUnknownField returns false on an
                        // end-group tag, which also ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class ClipMessage extends MessageNano {
        /**
         * Starts non-null, so an unset path is written as an empty string.
         */
        public String path = "";
        public double startTime;
        public double endTime;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeString(1, path);
            output.writeDouble(2, startTime);
            output.writeDouble(3, endTime);
        }

        @Override
        protected int computeSerializedSize() {
            return CodedOutputByteBufferNano.computeStringSize(1, path)
                    + CodedOutputByteBufferNano.computeDoubleSize(2, startTime)
                    + CodedOutputByteBufferNano.computeDoubleSize(3, endTime);
        }

        @Override
        public ClipMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 length-delimited (1<<3|2); tags 17 and 25 are fields 2 and
                    // 3 as 64-bit doubles (2<<3|1, 3<<3|1).
                    case 10:
                        path = input.readString();
                        break;
                    case 17:
                        startTime = input.readDouble();
                        break;
                    case 25:
                        endTime = input.readDouble();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }
}
