package unnamed;

/** One in-place step over a CipherState, as BitslicedRound and BitslicedRound2 implement it. */
interface BlockTransform {
	void process(byte[] in, byte[] out);
}
