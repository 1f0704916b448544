package gov.va.med.sds.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Standard Data Service (SDS), the remote directory of institutions that the PSIM
 * station lookup (gov.va.med.person.idmgmt.sds.SDSDelegate) asks. It answers from its own list,
 * institutions.csv beside this class: one "id,stationNumber,name" line per institution.
 */
public final class StandardDataService {

	private static final Map<String, Institution> BY_STATION = load();

	private StandardDataService() {
	}

	/**
	 * The institution with this station number, or null when there is none.
	 */
	public static Institution getInstitutionByStationNumber(String stationNumber) {
		return stationNumber == null ? null : BY_STATION.get(stationNumber.trim());
	}

	private static Map<String, Institution> load() {
		Map<String, Institution> map = new HashMap<>();
		try (InputStream in = StandardDataService.class.getResourceAsStream("institutions.csv");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(",", 3);
				Institution inst = new Institution(Long.valueOf(f[0].trim()), f[1].trim(), f[2].trim());
				map.put(inst.getStationNumber(), inst);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return map;
	}

	/** An institution as the SDS describes it. */
	public static final class Institution {
		private final Long id;
		private final String stationNumber;
		private final String name;

		Institution(Long id, String stationNumber, String name) {
			this.id = id;
			this.stationNumber = stationNumber;
			this.name = name;
		}

		public Long getId() {
			return id;
		}

		public String getStationNumber() {
			return stationNumber;
		}

		public String getName() {
			return name;
		}
	}
}
